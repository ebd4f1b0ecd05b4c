/*
 * Wizard page that collects register files to import in a two-column table of path and file type,
 * and passes them to RegisterAssistantWizard as (path, type) pairs. The constructor builds the
 * file-type map and the file-dialog filters from the current host's importers, so it must run
 * before createControl, which reads them. createControl builds the table with drag and drop, the
 * cell editors and the Browse/Remove/Clear buttons. Every change to the rows ends in commitFiles,
 * which copies the table into the wizard and revalidates, while isPageComplete checks the copy
 * held by the wizard. The fileTypes map is static and shared by every instance, and the
 * constructor rebuilds it.
 */
package com.raltetor.regassist.interactive.ui;

import com.raltetor.regassist.interactive.utils.RAIntegrationUtils;
import com.raltetor.regassist.util.HostManager;
import com.raltetor.regassist.util.RAUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * @brief Wizard page to import register files.
 *
 */
public class RegisterAssistantImportPage extends WizardPage {

	/** UI components */
	Composite container;
	/**
	 * Package-visible so BrowseButtonListener and the inner listeners can reach the table and
	 * buttons; each is null until createControl runs.
	 */
	Table table;
	TableViewer tableViewer;
	Button removeButton;
	Button clearButton;

	/** Paths to register files. */
	private String[] filePaths = null;
	/** Labels for import kinds */
	private Map<String, String> importerLabels = new LinkedHashMap<String, String>();
	/** File dialog filter extensions */
	private List<String> filterExtensions = new ArrayList<String>();
	/** List of possible importers. */
	private List<String> importers;
	/** List of file type specifications. */
	private static Map<String, String> fileTypes;

	// UI mode. Wizard or dialog?
	private static int dialogMode;

	/**
	 * Text table of 46 entries for titles, labels, messages, map keys and filter parts; it is read
	 * only by index.
	 */
	private static final String[] strings;
	static {
		// Besides filling the text table, resets dialogMode to 0 and creates the empty fileTypes
		// map when the second block finishes.
		String[] decoded = new String[46];
		int next = 0;
		setDialogMode(0);
		String packed = "";
		int packedLength = "".length();
		char chunk = '@';
		int pos = -1;
		outer: while (true) {
			int key = 85;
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
					fileTypes = new LinkedHashMap<>();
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
					chunk = '\r';
					pos = -1;
					break;
				}
				key = 89;
				pos++;
				piece = packed.substring(pos, pos + chunk);
				stage = 0;
			}
		}
	}

	/**
	 * @brief Updates the data in the wizard model
	 *
	 * @param refresh whether table needs to be refreshed.
	 */
	void commitFiles(boolean refresh) {
		// Copies every table row, in display order, as a (path text, type text) pair, so the
		// wizard always gets the visible cell text rather than the Row objects.
		final List<RAUtils.RaPair<String, String>> newList = new ArrayList<RAUtils.RaPair<String, String>>();
		for (int i = 0; i < table.getItems().length; i++) {
			newList.add(new RAUtils.RaPair<String, String>(table.getItem(i).getText(0), table.getItem(i).getText(1)));
		}

		((RegisterAssistantWizard) getWizard()).setFilesToImport(newList);
		// createControl passes false, so the first commit only fills the model and skips
		// validation and the container button refresh.
		if (refresh) {
			validatePage();
			getWizard().getContainer().updateButtons();
		}
	}

	/**
	 * @brief Initial constructor.
	 *
	 */
	public RegisterAssistantImportPage() {
		super(strings[25]);
		// Host flag from the generation page; it decides here which description applies.
		boolean hostFlag = RegisterAssistantGenerationPage.getHostFlag();

		setTitle(strings[28]);
		// With no running product, no description is set at all.
		IProduct product = Platform.getProduct();
		if (product != null) {
			if (product.getId().contains(strings[15])) {
				setDescription(strings[3]);
				if (!hostFlag)
					setDescription(strings[6]);
			} else {
				setDescription(strings[6]);
			}
		}

		// Mapping external importer strings to internal ones
		importerLabels.put(strings[40], strings[2]);
		importerLabels.put(strings[45], strings[8]);
		importerLabels.put(strings[4], strings[13]);
		importerLabels.put(strings[17], strings[7]);

		StringBuffer sb = new StringBuffer();
		// the types are the current host's alone, not those of a page made before
		fileTypes.clear();
		// For each host importer, a known name adds a map entry and a filter part (prefix
		// strings[36] plus the name), and ';' follows every entry that does not equal the last
		// importer; for known importers A and B the pattern becomes prefix+A;prefix+B.
		for (Iterator<String> i = (importers = HostManager.getCurrentHost().getImporters()).iterator(); i
				.hasNext();) {
			// Import types
			String importerName = i.next();
			if (importerLabels.containsKey(importerName)) {
				fileTypes.put(importerName, importerLabels.get(importerName));
				sb.append(strings[36]);
				sb.append(importerName);
			}
			// The check compares by value with the last list element, so a name equal to the last
			// one gets no separator even in the middle, and unknown names still add a ';'.
			if (importerName != null && !importerName.equals(importers.get(importers.size() - 1))) {
				// Multiple importers for current host
				sb.append(';');
			}
		}
		// The first filter is the combined pattern of all known importers.
		filterExtensions.add(sb.toString());
		// The fallback type is put last, so it follows the host types in the combo and is the
		// label addFiles uses when lookup finds nothing.
		fileTypes.put(strings[31], strings[32]);
		filterExtensions.add(strings[29]);
	}

	/**
	 * @brief Gets the file type filters for this wizard page.
	 *
	 * @return filter extensions and filter names.
	 */
	final RAUtils.RaPair<String[], String[]> getFileFilters() {
		// Names are built as a prefix plus the matching pattern, so each name shows its
		// extensions; only the first two patterns get names.
		String[] extensions = filterExtensions.toArray(new String[0]);
		return new RAUtils.RaPair<String[], String[]>(extensions,
				new String[] { strings[24] + extensions[0] + "", strings[14] + extensions[1] + "" });
	}

	/**
	 * @brief Creates UI for this wizard page. Invoked by wizard.
	 *
	 * @param parent parent composite
	 *
	 * @see org.eclipse.jface.dialogs.DialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		container = new Composite(parent, SWT.NONE);
		// Read before any widget is created; the value is applied only at the end of
		// createControl, when dialogMode is non-zero.
		boolean inverseHostFlag = RegisterAssistantGenerationPage.getInverseHostFlag();
		container.getShell().setMinimumSize(400, 450);
		setControl(container);
		// Two columns: the table spans three rows on the left, and the three buttons stack on the
		// right.
		GridLayout gl_container = new GridLayout(2, false);
		gl_container.verticalSpacing = 10;
		container.setLayout(gl_container);

		Label label = new Label(container, SWT.NONE);
		label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
		// The label gets an extra suffix only when the host has more than one importer.
		label.setText(strings[42] + (importers.size() > 1 ? strings[27] : ""));
		table = new Table(container, SWT.FULL_SELECTION | SWT.BORDER);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		// Enable dropping files onto the table
		DropTarget dropBox = new DropTarget(table, DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK);
		dropBox.setTransfer(new Transfer[] { FileTransfer.getInstance() });
		dropBox.addDropListener(new DropTargetAdapter() {
			public void drop(DropTargetEvent event) {
				// Only file-list drops are handled; event.data then holds the dropped paths as a
				// String array, and they go through the same steps as Browse.
				if (FileTransfer.getInstance().isSupportedType(event.currentDataType)) {
					addFiles((String[]) event.data);
					updateButtons();
					commitFiles(true);
				}
			}

			public void dragOver(DropTargetEvent event) {
				// Every drag over the table is shown as a copy, whatever operation the source
				// offers.
				event.detail = DND.DROP_COPY;
			}
		});

		TableColumn tblclmnFilePath = new TableColumn(table, SWT.NONE);
		tblclmnFilePath.setWidth(287);
		tblclmnFilePath.setText(strings[9]);

		TableColumn tblclmnFileType = new TableColumn(table, SWT.NONE);
		tblclmnFileType.setWidth(90);
		tblclmnFileType.setText(strings[10]);

		/* For accomodating resized table */
		table.addControlListener(new ControlListener() {

			@Override
			public void controlResized(ControlEvent e) {
				// The path column takes all client width left over by the type column; for a width
				// of 500 and a type column of 90 it becomes 410, and a result of 100 or less is
				// ignored so the column never shrinks that far.
				int tableWidth = table.getClientArea().width;
				int effectiveTableWidth = tableWidth - tblclmnFileType.getWidth();
				if (effectiveTableWidth > 100)
					tblclmnFilePath.setWidth(effectiveTableWidth);
			}

			@Override
			public void controlMoved(ControlEvent e) {
			}

		});

		/*
		 * Column properties, used to map a cell editor property to its column index
		 */
		final String[] columnHeadings = new String[] {
				strings[22],
				strings[43] };

		tableViewer = new TableViewer(table);
		tableViewer.setColumnProperties(columnHeadings);

		class TableContentProvider implements IStructuredContentProvider {
			@Override
			public Object[] getElements(Object input) {
				// Any input that is not an ArrayList gives an empty row set; rows added through
				// tableViewer.add do not depend on this input.
				List<Row> result = new ArrayList<Row>();
				if (input instanceof ArrayList)
					result = (ArrayList<Row>) input;
				return result.toArray();
			}

			@Override
			public void dispose() {
				// Nothing to do.
			}

			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				// Nothing to do.
			}
		}
		tableViewer.setContentProvider(new TableContentProvider());

		class TableLabelProvider extends LabelProvider implements ITableLabelProvider {

			@Override
			public Image getColumnImage(Object element, int columnIndex) {
				return null;
			}

			@Override
			public String getColumnText(Object element, int columnIndex) {

				// Column 0 shows the Row key (the path), column 1 its value (the type label), and
				// any other column shows nothing.
				Row row = (Row) element;
				switch (columnIndex) {
				case 0:
					return row.getKey();
				case 1:
					return row.getValue();
				default:
					return null;
				}
			}
		}
		tableViewer.setLabelProvider(new TableLabelProvider());

		/*
		 * We set our own two cellEditors
		 */
		final CellEditor[] editors = new CellEditor[] {
				new TextCellEditor(table),
				new ComboBoxCellEditor(table, fileTypes.values().toArray(new String[0]), SWT.READ_ONLY) };

		/* Hide file type column if there is only one importer */
		if (importers.size() == 1) {
			// With a single importer the type column is collapsed to zero width and locked, and
			// the page message names that importer's type instead.
			table.getColumn(1).setWidth(0);
			table.getColumn(1).setResizable(false);
			setMessage(strings[41] + fileTypes.get(importers.get(0)) + strings[5]);
		}

		tableViewer.setCellEditors(editors);

		class TableCellModifier implements ICellModifier {

			/**
			 * Label stored in place of a null or empty result from fileTypeAt.
			 */
			private static final String defaultValue = decode(27, toXorChars(""));

			@Override
			public boolean canModify(Object element, String property) {
				// Only the path column is read-only; the type column and any unknown property may
				// be edited.
				switch (Arrays.asList(columnHeadings).indexOf(property)) {
				case 0: // file path
					return false;
				case 1: // file type
					return true;
				default:
					return true;
				}
			}

			@Override
			public Object getValue(Object element, String property) {
				Object result = null;
				Row row = (Row) element;

				switch (Arrays.asList(columnHeadings).indexOf(property)) {
				case 0:
					result = row.getKey();
					break;
				case 1:
					// The combo editor works with indexes, so the type label is converted to its
					// map position, which is -1 when the label is not in fileTypes.
					result = indexOfFileType(row.getValue());
					break;
				default:
					break;
				}
				return result;
			}

			@Override
			public void modify(Object element, String property, Object value) {
				List<String> columnHeader = Arrays.asList(columnHeadings);
				boolean hostFlag = RegisterAssistantGenerationPage.getHostFlag();
				int columnIndex = columnHeader.indexOf(property);

				// JFace passes the TableItem here, not the Row, so the Row is taken from the
				// item's data.
				TableItem item = (TableItem) element;
				Row row = (Row) item.getData();

				switch (columnIndex) {
				// With the host flag cleared, a non-empty path edit falls through into the type
				// branch.
				case 0: // file path
					String name = ((String) value);
					if (name == null || name.length() <= 0)
						break;
					row.setKey(name);
					if (hostFlag)
						break;
				case 1: // file type
					Integer ordinal = (Integer) value;
					// Converts the combo index back to its label; an index outside the map's range
					// makes fileTypeAt throw.
					String syncedValue = fileTypeAt(ordinal.intValue());
					if (syncedValue == null || syncedValue.isEmpty())
						syncedValue = defaultValue;
					row.setValue(syncedValue);
					break;
				default:
					break;
				}
				// Refreshes the edited row and then pushes the whole table to the wizard with
				// validation.
				tableViewer.update(row, null);
				commitFiles(true);
			}

			private static char[] toXorChars(String s) {
				char[] chars = s.toCharArray();
				if (chars.length < 2) {
					chars[0] ^= 0x54;
				}
				return chars;
			}

			private static String decode(int key, char[] chars) {
				for (int n = 0; n < chars.length; n++) {
					int mask;
					switch (n % 7) {
					case 0:
						mask = 123;
						break;
					case 1:
						mask = 52;
						break;
					case 2:
						mask = 123;
						break;
					case 3:
						mask = 51;
						break;
					case 4:
						mask = 118;
						break;
					case 5:
						mask = 43;
						break;
					default:
						mask = 84;
						break;
					}
					chars[n] = (char) (chars[n] ^ (key ^ mask));
				}
				return new String(chars).intern();
			}
		}
		tableViewer.setCellModifier(new TableCellModifier());

		Button btnBrowse = new Button(container, SWT.NONE);
		btnBrowse.addSelectionListener(new BrowseButtonListener(this));
		btnBrowse.setText(strings[39]);
		setButtonLayoutData(btnBrowse);

		removeButton = new Button(container, SWT.NONE);
		removeButton.setText(strings[18]);
		removeButton.setEnabled(false);
		removeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				boolean hostFlag = RegisterAssistantGenerationPage.getHostFlag();
				// -1 means no selection, and then the handler does nothing.
				int index = table.getSelectionIndex();
				if (index >= 0) {
					table.remove(index);
					if (table.getItemCount() >= 1) {
						// With the host flag set, the row that moved into the removed slot is
						// selected, or the previous row when the last one was removed; for
						// example, removing index 2 of 3 rows selects index 1.
						if (table.getItemCount() > index) {
							table.select(index);
							if (!hostFlag)
								table.select(index - 1);
						} else
							table.select(index - 1);
					}
					// Buttons are refreshed before the commit so Remove and Clear match the new
					// row count.
					updateButtons();
					commitFiles(true);
				}

			}
		});
		setButtonLayoutData(removeButton);

		clearButton = new Button(container, SWT.NONE);
		clearButton.setText(strings[11]);
		clearButton.setEnabled(false);
		clearButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Clear removes every row at once; commitFiles then validates the now-empty table.
				table.removeAll();
				updateButtons();
				commitFiles(true);
			}
		});
		setButtonLayoutData(clearButton);

		table.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateButtons();
			}
		});

		// Loads any preset paths now that the table and viewer exist; the commit follows without
		// validation.
		addFiles(filePaths);
		commitFiles(false);

		RAIntegrationUtils.setContextHelp(container, strings[33]);

		if (getDialogMode() != 0)
			RegisterAssistantGenerationPage.setHostFlag(!inverseHostFlag);

	}

	/**
	 * @brief Update visibility of buttons
	 */
	final void updateButtons() {
		// Remove needs a selected row, and Clear needs at least one row.
		removeButton.setEnabled(table.getSelectionIndex() >= 0);
		clearButton.setEnabled(table.getItemCount() > 0);
	}

	/**
	 * @brief Validate this wizard page.
	 */
	private void validatePage() {
		boolean hostFlag = RegisterAssistantGenerationPage.getHostFlag();
		boolean valid = true;

		// With the host flag set, an empty table ends validation here with the page incomplete.
		if (table.getItemCount() <= 0) {
			setErrorMessage(strings[20]);
			setPageComplete(false);
			if (hostFlag)
				return;
		}

		for (TableItem row : table.getItems()) {
			String name = row.getText(1);
			// A row is invalid when its type text is empty or equals the strings[44] label.
			if (name == null || name.isEmpty() || name.equals(strings[44])) {
				valid = false;
				if (hostFlag)
					break;
			}
		}

		if (!valid) {
			setErrorMessage(strings[38]);
			setPageComplete(false);
			if (hostFlag)
				return;
		}
		// Reached when no check returned early: the error is cleared and the page is marked
		// complete.
		setErrorMessage(null);
		setPageComplete(true);
	}

	/**
	 * @brief Adds files to this page.
	 *
	 * @param file_paths array of paths to files.
	 */
	void addFiles(String[] file_paths) {
		boolean hostFlag = RegisterAssistantGenerationPage.getHostFlag();
		// A null array means nothing to add and shows no message.
		if (file_paths == null)
			return;

		List<String> filesPreviouslyAdded = new ArrayList<String>();
		List<String> filesNotPresent = new ArrayList<String>();
		for (String file : file_paths) {

			boolean preAdded = false;
			boolean notPresent = false;

			// Duplicates are found with File.compareTo, which compares abstract paths without
			// resolving them, so two spellings of the same file count as different.
			for (int i = 0; i < table.getItems().length; i++) {
				String filePathText = table.getItem(i).getText(0);
				if (new File(filePathText).compareTo(new File(file)) == 0) {
					preAdded = true;
					filesPreviouslyAdded.add(file);
					if (hostFlag)
						break;
				}
			}

			// A path can be both a duplicate and missing, and it then appears in both warning
			// lists.
			if (!(new File(file).exists())) {
				filesNotPresent.add(file);
				notPresent = true;
			}

			if (!preAdded && !notPresent) { // new file to be added

				// The extension is the text after the last dot, such as xml for regs.xml; a name
				// with no dot gives the whole name.
				String type = file.substring(file.lastIndexOf(".") + 1);

				String defaultFileType = lookupFileType(type);
				if (defaultFileType == null || defaultFileType.isEmpty())
					// Fall back to the default file type
					defaultFileType = strings[32];

				Row row = new Row(file, defaultFileType);
				tableViewer.add(row);
				// The new row is scrolled into view and selected, so Remove becomes usable at
				// once.
				table.setTopIndex(table.getItemCount());
				table.select(table.getItemCount() - 1);
				// Finaly open CellEditor for new item
				tableViewer.editElement(row, 0);
			}
		}

		// A single warning dialog reports both skipped groups after the loop, not one dialog per
		// file.
		if (!filesPreviouslyAdded.isEmpty() || !filesNotPresent.isEmpty()) {
			MessageBox mb = new MessageBox(container.getShell(), SWT.ICON_WARNING | SWT.OK);
			mb.setText(strings[23]);
			StringBuffer sb = new StringBuffer();
			// Message regarding files already added
			if (!filesPreviouslyAdded.isEmpty()) {
				sb.append(strings[1]);
				// The singular/plural variant depends on whether exactly one file is listed.
				if (filesPreviouslyAdded.size() == 1)
					sb.append(strings[0]);
				sb.append(strings[12]);
				int filesAdded = 0;
				for (String filePathText : filesPreviouslyAdded) {
					// With the host flag set, a group lists at most five paths, adds the
					// strings[37] text once, and stops.
					if (filesAdded >= 5) {
							sb.append(strings[37]);
						if (hostFlag)
							break;
					}
					sb.append(strings[21]);
					// Long paths are shortened to 70 characters, keeping their last 20.
					sb.append(toEllipsis(filePathText, 70, 20));
					sb.append('\n');
					filesAdded++;
				}
			}
			// Message regarding files not added
			if (!filesNotPresent.isEmpty()) {
				sb.append(strings[19]);
				if (filesNotPresent.size() == 1)
					sb.append(strings[16]);
				sb.append(strings[26]);
				int filesNotPresentAdded = 0;
				for (String filePathText : filesNotPresent) {
					if (filesNotPresentAdded >= 5) {
						sb.append(strings[37]);
						if (hostFlag)
							break;
					}
					sb.append(strings[30]);
					sb.append(toEllipsis(filePathText, 70, 20));
					sb.append('\n');
					filesNotPresentAdded++;
				}
			}

			mb.setMessage(sb.toString());
			mb.open();
		}
	}

	/**
	 * @param fileType to find in table.
	 * @return file type that matches requested string.
	 */
	private String lookupFileType(String fileType) {
		// An unknown extension falls back to the entry under the strings[35] key, which can be
		// null; addFiles then uses strings[32].
		if (fileTypes.containsKey(fileType))
			return fileTypes.get(fileType);
		else
			return fileTypes.get(strings[35]);
	}

	/**
	 * @param fileType file type to find
	 *
	 * @return index of the requested file type.
	 */
	private int indexOfFileType(String fileType) {
		// Position of the label among the map values, or -1 when absent; it matches the combo item
		// order.
		return Arrays.asList(fileTypes.values().toArray(new String[0])).indexOf(fileType);
	}

	/**
	 * @param index file type index
	 *
	 * @return string type that matches requested index.
	 */
	private String fileTypeAt(int index) {
		// Inverse of indexOfFileType; it throws for an index outside the map's size.
		return Arrays.asList(fileTypes.values().toArray(new String[0])).get(index);
	}

	/**
	 * @brief Converts long strings into shorter strings with ellipsis
	 *
	 * @param s string to shorten
	 * @param maxSize maximum size of the new string (if not, returns original
	 *        string)
	 * @param tailSize how many characters from the end of the string are to be
	 *        incldued in return
	 *
	 * @return shortened string.
	 */
	public static String toEllipsis(String s, int maxSize, int tailSize) {
		if (s == null)
			return s;
		// Only strings shorter than maxSize are kept whole; a string of exactly maxSize is
		// shortened too.
		if (s.length() < maxSize)
			return s; // Do not need to use ellipsis
		// Keeps maxSize - tailSize leading characters, the marker and tailSize trailing ones; a
		// 100-character path with 70 and 20 keeps 50 plus the marker plus the last 20.
		return s.substring(0, maxSize - tailSize) + strings[34] + s.substring(s.length() - tailSize);
	}

	/**
	 * @see org.eclipse.jface.wizard.WizardPage#canFlipToNextPage()
	 */
	public boolean canFlipToNextPage() {
		return super.canFlipToNextPage();
	}

	/**
	 * @brief Indicates whether or not page is filled out properly.
	 *
	 * @return whether wizard should enable finish button for this page.
	 *         <code>true</code> if page is complete; <code>false</code> otherwise.
	 *
	 * @see WizardPage#isPageComplete()
	 */
	public boolean isPageComplete() {
		// Checks the list last committed to the wizard, not the table, so rows count only after
		// commitFiles.
		List<RAUtils.RaPair<String, String>> filesToImport = ((RegisterAssistantWizard) getWizard()).getFilesToImport();
		if (filesToImport == null)
			return false;
		if (filesToImport.isEmpty())
			return false;
		// Any pair with a null or empty type keeps Finish and Next disabled.
		for (RAUtils.RaPair<String, String> file : filesToImport) {
			String fileType = file.second;
			if (fileType == null || fileType.isEmpty()) {
				return false;
			}
		}
		return super.isPageComplete();
	}

	/**
	 * @see org.eclipse.jface.dialogs.DialogPage#setVisible(boolean)
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Focus goes to the table each time the page is shown, so keyboard actions apply to the
		// rows.
		if (visible)
			table.forceFocus();
	}

	/**
	 * @see org.eclipse.jface.dialogs.DialogPage#performHelp()
	 */
	public void performHelp() {
		// Help opens the about dialog instead of context help.
		new RAAboutDlg(getShell()).open();
	}

	/**
	 * Table row representation
	 */
	class Row {
		private String key;
		private String value;

		public Row(String key, String value) {
			setKey(key);
			setValue(value);
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

	}// class Row

	/**
	 * @param button
	 * @return button's layout data.
	 */
	protected GridData setButtonLayoutData(Button button) {
		// Buttons fill their column horizontally and sit at the top of their cell.
		GridData data = new GridData(SWT.FILL, SWT.TOP, false, false);

		int widthHint = convertHorizontalDLUsToPixels(IDialogConstants.BUTTON_WIDTH);
		Point minSize = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		// The width is the larger of the standard dialog button width and the button's preferred
		// width, plus 10 pixels; a standard width of 80 and a preferred width of 65 give 90.
		data.widthHint = Math.max(widthHint, minSize.x) + 10;

		button.setLayoutData(data);

		return data;
	}

	public static void setDialogMode(int mode) {
		dialogMode = mode;
	}

	public static int getDialogMode() {
		return dialogMode;
	}

	public static int getPageOffset() {
		// Wizard mode (0) gives an offset of 26; any other mode gives 0.
		return (getDialogMode() == 0) ? 26 : 0;
	}

	/**
	 * Same single-character pre-XOR as the listener's helper, with this class's own constant.
	 */
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x32;
		}
		return chars;
	}

	/**
	 * Same position-based XOR as the listener's decode, with this class's mask cycle; it returns
	 * an interned string.
	 */
	private static String decode(int key, char[] chars) {
		for (int n = 0; n < chars.length; n++) {
			int mask;
			switch (n % 7) {
			case 0:
				mask = 38;
				break;
			case 1:
				mask = 63;
				break;
			case 2:
				mask = 47;
				break;
			case 3:
				mask = 31;
				break;
			case 4:
				mask = 72;
				break;
			case 5:
				mask = 49;
				break;
			default:
				mask = 50;
				break;
			}
			chars[n] = (char) (chars[n] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}// class
