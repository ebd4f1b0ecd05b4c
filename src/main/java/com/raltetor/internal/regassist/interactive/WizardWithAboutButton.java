/*
 * Wizard dialog that adds a documentation button to the button bar and stops the shell from
 * shrinking below the size it first reaches. createButtonsForButtonBar calls addHelpButton before
 * the superclass adds its own buttons. It then restyles the button the superclass registered under
 * HELP_ID, which is not the button addHelpButton creates with id 22. Labels and the shell data key
 * come from messages, which the static initializer fills when the class loads.
 */
package com.raltetor.internal.regassist.interactive;

import com.raltetor.regassist.interactive.ui.RegisterAssistantImportPage;
import com.raltetor.regassist.util.RAHome;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

class WizardWithAboutButton extends WizardDialog {

	public WizardWithAboutButton(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		addHelpButton(parent);
		super.createButtonsForButtonBar(parent);
		Button helpButton = getButton(IDialogConstants.HELP_ID);
		final int buttonWidth = RegAssistInteractiveRunner.getHelpButtonWidth();
		helpButton.setText(messages[0]);
		GridData data = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		// The width is the larger of 61 dialog units and the label's preferred width. With a
		// 6-pixel average character width, 61 DLUs become (6*61+2)/4 = 92 pixels, so a label
		// needing 110 pixels gets 110.
		data.widthHint = Math.max(convertHorizontalDLUsToPixels(61), helpButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		helpButton.setLayoutData(data);
		helpButton.getParent().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		if (buttonWidth == 0) {
			// The runner returns a width of 0 whenever its generation state is nonzero, so each
			// build of the buttons in that state raises the import page's dialog mode by one.
			RegisterAssistantImportPage.setDialogMode(RegisterAssistantImportPage.getDialogMode() + 1);
		}
	}

	protected void addHelpButton(final Composite parent) {
		// Id 22 matches none of the ids WizardDialog.buttonPressed handles, so only this listener
		// reacts to the button.
		Button helpInfo = createButton(parent, 22, IDialogConstants.HELP_LABEL, false);
		helpInfo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				Program.launch(RAHome.getHTMLDocsPath());
			}
		});
	}

	protected void configureShell(final Shell newShell) {
		newShell.addControlListener(new ControlListener() {

			private Point lastSize;

			// The first resize records the current size, and every resize reapplies it as the
			// minimum, so the shell can grow but never get smaller than that first size.
			public void controlResized(ControlEvent event) {
				if (this.lastSize == null) {
					this.lastSize = getShell().getSize();
				}
				newShell.setMinimumSize(this.lastSize.x, this.lastSize.y);
			}

			public void controlMoved(ControlEvent event) {
			}

		});
		newShell.setData(messages[1], WizardWithAboutButton.class.getClassLoader());
		super.configureShell(newShell);
	}

	private static final String[] messages = new String[2];
	
	// Decodes the string table: each chunk is preceded by its length
	static {
		int index = 0;
		String arg = "";
		int length = "".length();
		char chunkLength = '\b';
		int offset = -1;
		while (true) {
			offset++;
			messages[index++] = decodeString(39, decodeChars(arg.substring(offset, offset + chunkLength)));
			if ((offset += chunkLength) >= length) {
				break;
			}
			chunkLength = arg.charAt(offset);
		}
	}

	private static char[] decodeChars(String arg) {
		char[] string = arg.toCharArray();
		if (string.length < 2)
			string[0] ^= 54;
		return string;
	}

	/**
	 * Each character is XORed with the key and with one of seven constants picked by its index
	 * modulo 7, and the result is interned.
	 */
	private static String decodeString(int key, char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			switch (i % 7) {
			case 0:
				chars[i] ^= key ^ 12;
				break;
			case 1:
				chars[i] ^= key ^ 91;
				break;
			case 2:
				chars[i] ^= key ^ 44;
				break;
			case 3:
				chars[i] ^= key ^ 12;
				break;
			case 4:
				chars[i] ^= key ^ 62;
				break;
			case 5:
				chars[i] ^= key ^ 60;
				break;
			case 6:
				chars[i] ^= key ^ 54;
				break;
			}
		}
		return (new String(chars)).intern();
	}

}
