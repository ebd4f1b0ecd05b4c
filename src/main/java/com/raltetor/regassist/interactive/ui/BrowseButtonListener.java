/*
 * Handles the Browse button of the import page: it asks the user for register files and hands the
 * chosen paths back to the page. In testing mode a plain input dialog takes one path. Otherwise a
 * multi-select file dialog opens, using the page's filters and a start directory remembered in the
 * wizard's dialog settings. In both branches the page then receives the files through addFiles,
 * updateButtons and commitFiles(true), in that order, so the table, the button states and the
 * wizard model stay in step.
 */
package com.raltetor.regassist.interactive.ui;

import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.interactive.RAPlugin;
import com.raltetor.regassist.interactive.utils.RAIntegrationUtils;
import com.raltetor.regassist.util.HostManager;
import com.raltetor.regassist.util.RAUtils;
import com.raltetor.svassist.common.ui.dialogs.CommonFileDialog;
import com.raltetor.svassist.common.util.EcEclipseUtils;

import java.io.File;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 *
 * @brief Listener for the browse button in the import page of the wizard.
 *
 */
class BrowseButtonListener extends SelectionAdapter {

	/**
	 * Page that owns the table; its container shell parents the dialogs, and it receives the
	 * selected files.
	 */
	final RegisterAssistantImportPage page;
	/**
	 * Text table indexed by widgetSelected for dialog titles, prompts, a system property name and
	 * dialog-settings keys; it is filled once by the static initializer below.
	 */
	private static final String[] strings;
	static {
		// Cuts each packed block into pieces, each prefixed by its length character, decodes each
		// piece with the block's key into the next slot, and publishes the array only after the
		// second block ends.
		String[] decoded = new String[5];
		int next = 0;
		String packed = "";
		int packedLength = "".length();
		char chunk = '\b';
		int pos = -1;
		outer: while (true) {
			int key = 29;
			pos++;
			String piece = packed.substring(pos, pos + chunk);
			int stage = -1;
			while (true) {
				String value = decode(key, toXorChars(piece));
				switch (stage) {
				case 0:
					decoded[next++] = value;
					if ((pos += chunk) < packedLength) {
						chunk = packed.charAt(pos);
						break;
					}
					strings = decoded;
					break outer;
				default:
					decoded[next++] = value;
					if ((pos += chunk) < packedLength) {
						chunk = packed.charAt(pos);
						continue outer;
					}
					// Second packed block
					packed = "";
					packedLength = "".length();
					chunk = '\u001c';
					pos = -1;
					break;
				}
				key = 84;
				pos++;
				piece = packed.substring(pos, pos + chunk);
				stage = 0;
			}
		}
	}

	/**
	 * @brief Initial constructor.
	 *
	 * @param page
	 */
	BrowseButtonListener(RegisterAssistantImportPage page) {
		super();
		this.page = page;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events
	 * .SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {

		// Testing mode skips the native file dialog and takes a single typed path, so automated
		// runs need no file chooser.
		if (EcEclipseUtils.isTestingMode()) {
			InputDialog input = new InputDialog(page.container.getShell(), strings[1],
					strings[4], "", null); //$NON-NLS-1$
			input.open();
			// The typed value goes in as a one-element array, so addFiles applies its usual
			// duplicate and existence checks to it.
			page.addFiles(new String[] { input.getValue() });
			page.updateButtons();
			page.commitFiles(true);
			return;
		}

		// SWT.MULTI lets the user pick several files at once; getSelectedFiles later returns all
		// of them.
		CommonFileDialog dlg = new CommonFileDialog(page.container.getShell(), SWT.OPEN | SWT.MULTI);

		// first holds the filter patterns and second holds their display names; the two arrays are
		// parallel, so they must stay the same length.
		RAUtils.RaPair<String[], String[]> filters = page.getFileFilters();
		dlg.setFilterExtensions(filters.first);
		dlg.setFilterNames(filters.second);
		// The start directory defaults to the value of a system property.
		String filterPath = System.getProperty(strings[0]); //$NON-NLS-1$

		// Requires the page to sit in a RegisterAssistantWizard whose project is an RAProject; a
		// null result means no third parent directory exists.
		File hdsProjectPath = RAIntegrationUtils.getThirdParent(((RAProject) ((RegisterAssistantWizard) page.getWizard()).getProject()).getLocation());

		if (HostManager.isHDS() & hdsProjectPath != null) {
			// In HDS, the file dialog opens in the project's third parent directory
			filterPath = hdsProjectPath.getPath();
		}

		// A directory saved in the wizard's dialog settings wins; filterPath is only the fallback
		// when nothing was saved.
		dlg.setFilterPath(RAIntegrationUtils.getDialogSettings(RAPlugin.SectionNames.RA_WIZARD,
				strings[3], filterPath)); //$NON-NLS-1$

		String path = dlg.open();
		// open returns a path even when the result is tested separately, so isOk decides whether
		// the user confirmed; on cancel nothing is stored or added.
		if (dlg.isOk()) {
			RAIntegrationUtils.setDialogSettings(RAPlugin.SectionNames.RA_WIZARD,
					strings[2], path);
			String[] files = dlg.getSelectedFiles();
			page.addFiles(files);
			page.updateButtons();

			page.commitFiles(true);

		}

	}

	/**
	 * Single-character pieces get an extra XOR on their only character before decode runs; longer
	 * pieces are returned unchanged.
	 */
	private static char[] toXorChars(String s) {
		char[] tmpChars = s.toCharArray();
		if (tmpChars.length < 2) {
			tmpChars[0] ^= 58;
		}
		return tmpChars;
	}

	/**
	 * XORs each character with the key combined with a mask chosen by the character's position
	 * modulo 7 (positions 5 and 6 share a mask), and interns the result so equal texts share one
	 * instance.
	 */
	private static String decode(int key, char[] chars) {
		for (int n = 0; n < chars.length; n++) {
			int mask;
			switch (n % 7) {
			case 0:
				mask = 23;
				break;
			case 1:
				mask = 107;
				break;
			case 2:
				mask = 18;
				break;
			case 3:
				mask = 55;
				break;
			case 4:
				mask = 121;
				break;
			case 5:
				mask = 58;
				break;
			default:
				mask = 58;
				break;
			}
			chars[n] = (char) (chars[n] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}
