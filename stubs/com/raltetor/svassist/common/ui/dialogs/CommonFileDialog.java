/*
 * Replacement, in stubs/, for the maker's shared library com.raltetor.svassist.common,
 * which no registry serves: only the members that this bundle calls.
 */
package com.raltetor.svassist.common.ui.dialogs;

import java.io.File;

import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/** A file dialog: SWT's FileDialog, giving the chosen files as full paths. */
public class CommonFileDialog {

	private final FileDialog dialog;
	private String result;

	public CommonFileDialog(Shell parent, int style) {
		dialog = new FileDialog(parent, style);
	}

	/** The library can open another dialog than SWT's; this replacement always opens SWT's. */
	public static void setUseSwt(boolean useSwt) {
	}

	public void setFilterExtensions(String[] extensions) {
		dialog.setFilterExtensions(extensions);
	}

	public void setFilterNames(String[] names) {
		dialog.setFilterNames(names);
	}

	public void setFilterPath(String path) {
		dialog.setFilterPath(path);
	}

	/** Opens the dialog; gives the first chosen file, or null when it was cancelled. */
	public String open() {
		result = dialog.open();
		return result;
	}

	public boolean isOk() {
		return result != null;
	}

	public String[] getSelectedFiles() {
		String[] names = dialog.getFileNames();
		String[] paths = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			paths[i] = new File(dialog.getFilterPath(), names[i]).getPath();
		}
		return paths;
	}
}
