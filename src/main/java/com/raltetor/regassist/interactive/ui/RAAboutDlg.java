package com.raltetor.regassist.interactive.ui;

import com.raltetor.regassist.util.HostManager;
import com.raltetor.regassist.util.RAHome;
import com.raltetor.regassist.util.RAVersion;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.about.InstallationDialog;

public class RAAboutDlg extends Dialog {

	/**
	 * Set above IDialogConstants.CLIENT_ID (1024), so it cannot clash with a standard dialog
	 * button id.
	 */
	private static final int INSTALLATION_BUTTON_ID = 1025;

	public RAAboutDlg(Shell parentShell) {
		super(parentShell);
	}

	protected Control createDialogArea(Composite _parent) {
		Composite parent = (Composite)super.createDialogArea(_parent);
		GridLayout layout = new GridLayout(1, false);
		layout.verticalSpacing = 0;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		parent.setLayout(layout);
		CLabel title = new CLabel(parent, SWT.NONE);
		title.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, true, false, 1, 1));
		String host = HostManager.getCurrentHost().getRaName();
		title.setText(host + messages[3] + RAVersion.VERSION);
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false, 1, 1));
		GridLayout centerLayout = new GridLayout(1, false);
		composite.setLayout(centerLayout);
		Label banner = new Label(composite, SWT.NONE);
		banner.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 2));
		banner.setAlignment(SWT.CENTER);
		String defaultBanner = messages[1];
		String hostBanner = HostManager.getCurrentHost().getAboutBanner();
		// The host's banner is tried first, and the default file is loaded only when that attempt
		// yields null.
		Image bannerImage = loadBanner(hostBanner);
		if (bannerImage == null){
			bannerImage = loadBanner(defaultBanner);
		}
		banner.setImage(bannerImage);
		// The label does not free its image's operating-system resources, so whichever image was
		// loaded is disposed along with the label.
		banner.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				if (banner.getImage() != null) banner.getImage().dispose();
			}
		});
		CLabel text = new CLabel(composite, SWT.NONE);
		text.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
		text.setText(messages[0]);
		CLabel text2 = new CLabel(composite, SWT.CENTER);
		text2.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
		text2.setText(messages[5]);
		// It is created on _parent rather than the dialog area, so it lands between the dialog
		// area and the button bar, outside the centered column.
		CLabel copyright = new CLabel(_parent, SWT.NONE);
		copyright.setText(messages[7]);
		Link link = new Link(composite, SWT.NONE);
		GridData linkData = new GridData(SWT.CENTER, SWT.TOP, true, false, 1, 1);
		final String url = HostManager.getCurrentHost().getUrl();
		// The hint is the measured width of the URL alone plus 5 pixels, so a URL measuring 200
		// pixels gives 205.
		int linkSize = RAAboutDlg.computeLabelWidthFromString(composite, url);
		linkData.widthHint = linkSize + 5;
		link.setLayoutData(linkData);
		link.setText(messages[8] + url + messages[4]);
		link.setFocus();
		// A click launches the captured host URL, not the link's event text. An Error thrown by
		// the launch is caught and printed together with the URL.
		link.addListener(SWT.Selection, new Listener() {
			private static final String logPrefix = decodeString(46, decodeChars(""));
			public void handleEvent(Event event) {
				try {
					Program.launch(url);
				} catch (Error e) {
					System.out.println(logPrefix + url + "" + e.getMessage());
				}
			}

			private static char[] decodeChars(String arg) {
				char[] string = arg.toCharArray();
				if (string.length < 2) string[0] ^= 116;
				return string;
			}

			private static String decodeString(int key, char[] chars) {
				for (int i = 0, len = chars.length; i < len; i++) {
					switch (i % 7) {
					case 0:
						chars[i] ^= key ^ 70;
						break;
					case 1:
						chars[i] ^= key ^ 9;
						break;
					case 2:
						chars[i] ^= key ^ 34;
						break;
					case 3:
						chars[i] ^= key ^ 27;
						break;
					case 4:
						chars[i] ^= key ^ 121;
						break;
					case 5:
						chars[i] ^= key ^ 123;
						break;
					case 6:
						chars[i] ^= key ^ 116;
						break;
					}
				}
				return (new String(chars)).intern();
			}
		});
		return parent;
	}

	private static Image loadBanner(String fileName) {
		// null, not a placeholder, when the file is missing
		return ImageDescriptor.createFromFile(null, RAHome.getResourcePath(messages[6]+ fileName)).createImage(false);
	}
	
	/**
	 * Dialog.createButton adds one column per button, but the filler is a plain label, so
	 * numColumns is raised by hand to keep OK on the same row. Equal column widths are turned off
	 * so the filler alone takes the spare width and pushes OK right.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		GridData buttonData = new GridData(GridData.FILL_HORIZONTAL);
		parent.setLayoutData(buttonData);
		createButton(parent, INSTALLATION_BUTTON_ID, messages[2], false);
		Label filler = new Label(parent, SWT.NONE);
		filler.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout parentLayout = (GridLayout)parent.getLayout();
		parentLayout.numColumns = parentLayout.numColumns + 1;
		parentLayout.makeColumnsEqualWidth = false;
		Button okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		okButton.setFocus();
	}
	
	/**
	 * The flag is read for every button but only matters in the installation case.
	 * BusyIndicator.showWhile runs the runnable on the calling thread with a busy cursor, and the
	 * installation dialog uses this dialog as its modal parent.
	 */
	protected void buttonPressed(final int buttonId) {
		boolean inverseHostFlag = RegisterAssistantGenerationPage.getInverseHostFlag();
		switch (buttonId) {
		case INSTALLATION_BUTTON_ID:
			Runnable r = new Runnable() {
				public void run() {
					IWorkbench workbench = PlatformUI.getWorkbench();
					InstallationDialog installationDialog = new InstallationDialog(getShell(), workbench);
					installationDialog.setModalParent(RAAboutDlg.this);
					installationDialog.open();
				}
			};
			BusyIndicator.showWhile(getShell().getDisplay(), r);
			// the default handling only runs when the flag is set
			if (!inverseHostFlag) {
				return;
			}
			break;
		}
		super.buttonPressed(buttonId);
	}
	
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText( HostManager.getCurrentHost().getRaName() );
	}

	/**
	 * Lays the text out in a Label on a trimless child shell of the widget's shell and returns
	 * only the preferred width in pixels.
	 */
	public static int computeLabelWidthFromString (Control widget, String text){
		Shell host = widget.getShell();
		 Shell dummyShell = new Shell (host, SWT.NO_TRIM);
		 Label aLabel = new Label (dummyShell, SWT.NONE);
		 aLabel.setText(text);
		 Point preferredSize = aLabel.computeSize (SWT.DEFAULT, SWT.DEFAULT);
		 return preferredSize.x;
	}

	private static final String[] messages = new String[9];

	// Decodes the string table from two blocks, each chunk preceded by its length
	static {
		int index = 0;
		String arg = "";
		int length = "".length();
		char chunkLength = 'F';
		int key = 20;
		boolean secondBlock = false;
		int offset = -1;
		while (true) {
			offset++;
			messages[index++] = decodeString(key, decodeChars(arg.substring(offset, offset + chunkLength)));
			// When the first block runs out, the loop switches once to the second block with its
			// own first chunk length and key 34. Because index keeps counting, the second block's
			// strings follow the first block's in messages, and running out of the second block
			// ends the loop.
			if ((offset += chunkLength) < length) {
				chunkLength = arg.charAt(offset);
				continue;
			}
			if (secondBlock) {
				break;
			}
			arg = "";
			length = "".length();
			chunkLength = '=';
			key = 34;
			secondBlock = true;
			offset = -1;
		}
	}

	private static char[] decodeChars(String arg) {
		char[] string = arg.toCharArray();
		if (string.length < 2) string[0] ^= 53;
		return string;
	}

	/**
	 * Each character is XORed with the key and with one of seven constants picked by its index
	 * modulo 7, then interned.
	 */
	private static String decodeString(int key, char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			switch (i % 7) {
			case 0:
				chars[i] ^= key ^ 122;
				break;
			case 1:
				chars[i] ^= key ^ 28;
				break;
			case 2:
				chars[i] ^= key ^ 90;
				break;
			case 3:
				chars[i] ^= key ^ 26;
				break;
			case 4:
				chars[i] ^= key ^ 61;
				break;
			case 5:
				chars[i] ^= key ^ 121;
				break;
			case 6:
				chars[i] ^= key ^ 53;
				break;
			}
		}
		return (new String(chars)).intern();
	}

}
