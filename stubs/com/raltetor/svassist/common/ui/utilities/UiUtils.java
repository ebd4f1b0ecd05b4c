/*
 * Replacement, in stubs/, for the maker's shared library com.raltetor.svassist.common,
 * which no registry serves: only the members that this bundle calls.
 */
package com.raltetor.svassist.common.ui.utilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class UiUtils {

	/** The width of a push button of that style and text in the parent. */
	public static int computeButtonWidthFromString(Composite parent, int style, String text) {
		Button button = new Button(parent, SWT.PUSH | style);
		button.setText(text);
		int width = button.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		button.dispose();
		return width;
	}
}
