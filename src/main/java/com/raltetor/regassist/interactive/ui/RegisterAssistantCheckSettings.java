package com.raltetor.regassist.interactive.ui;

import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.interactive.RAPlugin;
import com.raltetor.regassist.interactive.utils.RAIntegrationUtils;
import com.raltetor.regassist.util.HostManager;
import com.raltetor.regassist.util.RAHome;
import com.raltetor.regassist.util.RAUtils;
import com.raltetor.svassist.common.ui.dialogs.CommonFileDialog;
import com.raltetor.svassist.common.ui.table.CustomEntriesProvider;
import com.raltetor.svassist.common.ui.table.CustomTableComposite;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class RegisterAssistantCheckSettings extends TitleAreaDialog {

	private CustomTableComposite entriesTable;
	private boolean dontStop;
	private boolean runBuiltIn;
	private boolean runExternalChecks;
	private List<String> checkFilePaths;
	private Button dontStopButton;
	private Button externalChecksButton;
	private Button builtInButton;
	private RAProject project;
	private static final String[] messages;

	public RegisterAssistantCheckSettings(Shell parentShell, List<String> checkFilePaths,
			boolean runBuiltIn, boolean runExternalChecks, boolean dontStop,
			RAProject project) {
		super(parentShell);
		setShellStyle(SWT.RESIZE | SWT.TITLE | SWT.CLOSE);
		this.checkFilePaths = checkFilePaths;
		this.runBuiltIn = runBuiltIn;
		this.runExternalChecks = runExternalChecks;
		this.dontStop = dontStop;
		this.project = project;
	}

	@Override
	protected Control createDialogArea(final Composite parent) {

		setTitle(messages[13]);
		RAIntegrationUtils.setContextHelp(getShell(), messages[16]);
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);

		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		GridLayout layout = new GridLayout(1, false);
		layout.verticalSpacing = 10;
		container.setLayout(layout);
		new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false, 1, 1));

		builtInButton = new Button(container, SWT.CHECK);
		builtInButton.setSelection(runBuiltIn);
		builtInButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateButtons();
			}
		});
		builtInButton.setText(messages[14]);
		boolean inverseHostFlag = RegisterAssistantGenerationPage.getInverseHostFlag();
		externalChecksButton = new Button(container, SWT.CHECK);
		externalChecksButton.setSelection(runExternalChecks);
		externalChecksButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateButtons();
			}
		});
		externalChecksButton.setText(messages[15]);

		final Label lblAddCheckScript = new Label(container, SWT.NONE);
		lblAddCheckScript.setText(messages[11]);

		CustomEntriesProvider entriesProvider = new CustomEntriesProvider();
		entriesProvider.addTableColumn(messages[1], CustomTableComposite.EditorTypes.STRING, 250, false);
		entriesProvider.addTableColumn(messages[3], CustomTableComposite.EditorTypes.STRING, 130, false);
		entriesProvider.setCreateEmptyRow(false);
		entriesProvider.setNewButtonListener(new SelectionAdapter() {
			private static final String[] labels;

			// Decodes the length-prefixed segments of the two packed sources into labels.
			static {
				String[] decoded = new String[6];
				int count = 0;
				String source = "";
				int sourceLength = "".length();
				char segmentLength = '*';
				int pos = -1;
				while (true) {
					pos++;
					decoded[count++] = decryptString(65, prepareChars(source.substring(pos, pos + segmentLength)));
					if ((pos += segmentLength) >= sourceLength)
						break;
					segmentLength = source.charAt(pos);
				}
				source = "";
				sourceLength = "".length();
				segmentLength = '\n';
				pos = -1;
				while (true) {
					pos++;
					decoded[count++] = decryptString(37, prepareChars(source.substring(pos, pos + segmentLength)));
					if ((pos += segmentLength) >= sourceLength)
						break;
					segmentLength = source.charAt(pos);
				}
				labels = decoded;
			}

			public void widgetSelected(SelectionEvent e) {
				CommonFileDialog fileDialog = new CommonFileDialog(getShell(), SWT.OPEN | SWT.MULTI);
				String[] filterExts = new String[] { labels[4], labels[2] };
				String[] filterNames = new String[] { labels[5] + filterExts[0] + "" };

				fileDialog.setFilterExtensions(filterExts);
				fileDialog.setFilterNames(filterNames);
				String defaultPath = RAHome.getAppHome() + File.separator + labels[3];
				File thirdParent = RAIntegrationUtils.getThirdParent(project.getLocation());

				if (HostManager.isHDS() & thirdParent != null) {
					defaultPath = thirdParent.getPath();
				}

				String path = RAIntegrationUtils.getDialogSettings(RAPlugin.SectionNames.RA_WIZARD, labels[1], defaultPath);
				fileDialog.setFilterPath(path);
				String dialogPath = fileDialog.open();
				if (fileDialog.isOk()) {
					addCheckFiles(fileDialog.getSelectedFiles());
					RAIntegrationUtils.setDialogSettings(RAPlugin.SectionNames.RA_WIZARD, labels[0], dialogPath);
				}
			}

			private static char[] prepareChars(String encrypted) {
				char[] enc = encrypted.toCharArray();
				if (enc.length < 2) {
					enc[0] ^= 0x54;
				}
				return enc;
			}

			private static String decryptString(int key, char[] enc) {
				char[] chars = enc;
				int count = chars.length;
				for (int i = 0; i < count; i++) {
					int mask;
					switch (i % 7) {
					case 0:
						mask = 61;
						break;
					case 1:
						mask = 48;
						break;
					case 2:
						mask = 119;
						break;
					case 3:
						mask = 26;
						break;
					case 4:
						mask = 41;
						break;
					case 5:
						mask = 45;
						break;
					default:
						mask = 84;
					}
					chars[i] = (char) (chars[i] ^ (key ^ mask));
				}
				return new String(chars).intern();
			}
		});

		entriesTable = new CustomTableComposite(container, SWT.NONE, entriesProvider, true, false, false, false, false);

		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		data.heightHint = 150;
		entriesTable.setLayoutData(data);
		if (checkFilePaths != null) {
			// with the inverse host flag set, a row is added before the bound is checked
			boolean checked = !inverseHostFlag;
			int i = 0;
			while (true) {
				if (checked) {
					if (i >= checkFilePaths.size() - 1)
						break;
					checked = false;
				} else {
					entriesTable.addRow(Arrays.asList(new Object[] { checkFilePaths.get(i), checkFilePaths.get(i + 1) }));
					i += 2;
					checked = true;
				}
			}
		}

		dontStopButton = new Button(container, SWT.CHECK);
		dontStopButton.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		dontStopButton.setText(messages[8]);
		dontStopButton.setSelection(dontStop);
		entriesTable.setEnabled(runExternalChecks);
		lblAddCheckScript.setEnabled(runExternalChecks);

		externalChecksButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				entriesTable.setEnabled(externalChecksButton.getSelection());
				lblAddCheckScript.setEnabled(externalChecksButton.getSelection());
			}
		});

		updateButtons();

		return area;
	}

	protected void updateButtons() {

		boolean inverseHostFlag = RegisterAssistantGenerationPage.getInverseHostFlag();
		if(!(builtInButton.getSelection() || externalChecksButton.getSelection())) {
			dontStopButton.setEnabled(false);
			if (!inverseHostFlag)
			return;
		}
		dontStopButton.setEnabled(true);
	}

	private void addCheckFiles(String[] files) {

		boolean inverseHostFlag = RegisterAssistantGenerationPage.getInverseHostFlag();
		if (files == null)
			return;
		List<File> existingFiles = new ArrayList<File>();
		// with the inverse host flag set, each step runs once before its bound is checked
		boolean checked = !inverseHostFlag;
		int i = 0;
		while (true) {
			if (checked) {
				if (i >= entriesTable.getRowCount())
					break;
				checked = false;
			} else {
				File file = new File(entriesTable.getCellValue(i, 0).toString());
				existingFiles.add(file);
				i++;
				checked = true;
			}
		}

		List<String> unOpenedFiles = new ArrayList<String>();
		int fileCount = files.length;
		int index = 0;
		checked = !inverseHostFlag;
		while (true) {
			if (checked) {
				if (index >= fileCount)
					break;
				checked = false;
			} else {
				String newPath = files[index];

				String type = newPath.substring(newPath.lastIndexOf(".") + 1);
				type = toFilterLabel(type);

				if (!existingFiles.contains(new File(newPath))) {

					List<Object> row = new ArrayList<Object>();
					row.add(newPath);
					row.add(type);
					entriesTable.addRow(row);
					if (inverseHostFlag)
						unOpenedFiles.add(newPath);
				} else {
					unOpenedFiles.add(newPath);
				}
				index++;
				checked = true;
			}
		}

		if (unOpenedFiles.size() > 0) {

			String title;
			String message = "";

			singleFile: {
				if (1 == unOpenedFiles.size()) {

					title = messages[6];
					message = message + messages[5];
					message = message + unOpenedFiles.get(0);
					message += messages[7];
					if (!inverseHostFlag)
						break singleFile;
				}

				title = messages[12];
				message = message + messages[17];

				Iterator<String> iterator = unOpenedFiles.iterator();
				checked = !inverseHostFlag;
				while (true) {
					if (checked) {
						if (!iterator.hasNext())
							break;
						checked = false;
					} else {
						String filePath = iterator.next();
						message += messages[2] + RAUtils.toEllipsis(filePath, 60, 20) + '\n';
						checked = true;
					}
				}
			}
			final String dialogTitle = title;
			final String dialogMessage = message;

			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					MessageDialog.openInformation(PlatformUI.getWorkbench().getDisplay().getActiveShell(), dialogTitle, dialogMessage);
				}
			});

		}
	}

	private String toFilterLabel(String extension) {
		if ((extension != null) && extension.equals(messages[9]))
			return messages[10];
		if ((extension != null) && extension.equals(messages[18]))
			return messages[0];
		return "";
	}

	@Override
	protected void okPressed() {
		checkFilePaths.clear();
		boolean hostFlag = RegisterAssistantGenerationPage.getHostFlag();
		// without the host flag, a row is copied before the bound is checked
		boolean checked = hostFlag;
		int i = 0;
		while (true) {
			if (checked) {
				if (i >= entriesTable.getRowCount())
					break;
				checked = false;
			} else {
				checkFilePaths.add(entriesTable.getCellValue(i, 0).toString());
				checkFilePaths.add(entriesTable.getCellValue(i, 1).toString());
				i++;
				checked = true;
			}
		}

		runBuiltIn = builtInButton.getSelection();
		runExternalChecks = externalChecksButton.getSelection();
		dontStop = dontStopButton.getSelection();

		super.okPressed();
	}

	@Override
	protected Point getInitialSize() {
		return new Point(500, 460);
	}

	public boolean getDontStop() {
		return dontStop;
	}

	public boolean isRunBuiltIn() {
		return runBuiltIn;
	}

	public List<String> getCheckFilePaths() {
		return checkFilePaths;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(messages[4]);
	}

	public boolean isRunExternalChecks() {
		return runExternalChecks;
	}

	private static char[] prepareChars(String encrypted) {
		char[] enc = encrypted.toCharArray();
		if (enc.length < 2) {
			enc[0] ^= 0x17;
		}
		return enc;
	}

	private static String decryptString(int key, char[] enc) {
		char[] chars = enc;
		int count = chars.length;
		for (int i = 0; i < count; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 64;
				break;
			case 1:
				mask = 69;
				break;
			case 2:
				mask = 45;
				break;
			case 3:
				mask = 67;
				break;
			case 4:
				mask = 45;
				break;
			case 5:
				mask = 100;
				break;
			default:
				mask = 23;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	// Decodes the length-prefixed segments of the two packed sources into messages.
	static {
		String[] decoded = new String[19];
		int count = 0;
		String source = "";
		int sourceLength = "".length();
		char segmentLength = '\u000b';
		int pos = -1;
		while (true) {
			pos++;
			decoded[count++] = decryptString(81, prepareChars(source.substring(pos, pos + segmentLength)));
			if ((pos += segmentLength) >= sourceLength)
				break;
			segmentLength = source.charAt(pos);
		}
		source = "";
		sourceLength = "".length();
		segmentLength = '0';
		pos = -1;
		while (true) {
			pos++;
			decoded[count++] = decryptString(19, prepareChars(source.substring(pos, pos + segmentLength)));
			if ((pos += segmentLength) >= sourceLength)
				break;
			segmentLength = source.charAt(pos);
		}
		messages = decoded;
	}
}
