/*
 * Replacement, in stubs/, for the maker's shared library com.raltetor.svassist.common,
 * which no registry serves: only the members that this bundle calls.
 */
package com.raltetor.svassist.common.ui.table;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * An editable table: editable cells of a row of type STRING edit as text; those
 * of a COMBO row in a COMBO column choose among the list the row was added with.
 */
public class CustomTableComposite extends Composite {

	public enum EditorTypes {
		STRING, COMBO
	}

	private static class Row {
		final Object[] values;
		EditorTypes type = EditorTypes.STRING;
		List<?> choices;

		Row(Object[] values) {
			this.values = values;
		}
	}

	private final CustomEntriesProvider provider;
	private final Table table;
	private final TableEditor editor;
	private final List<Row> rows = new ArrayList<Row>();
	private Button newButton;

	/** The five options of the library's table are not replicated here. */
	public CustomTableComposite(Composite parent, int style, CustomEntriesProvider provider, boolean option1,
			boolean option2, boolean option3, boolean option4, boolean option5) {
		super(parent, style);
		this.provider = provider;
		setLayout(new GridLayout(1, false));
		table = new Table(this, SWT.BORDER | SWT.FULL_SELECTION);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		for (CustomEntriesProvider.Column column : provider.columns) {
			TableColumn tableColumn = new TableColumn(table, SWT.LEFT);
			tableColumn.setText(column.name);
			tableColumn.setWidth(column.width);
		}
		editor = new TableEditor(table);
		editor.grabHorizontal = true;
		table.addListener(SWT.MouseDown, event -> {
			TableItem item = table.getItem(new Point(event.x, event.y));
			for (int col = 0; item != null && col < provider.columns.size(); col++) {
				if (item.getBounds(col).contains(event.x, event.y) && provider.columns.get(col).editable) {
					edit(table.indexOf(item), col);
				}
			}
		});
		if (provider.newButtonListener != null) {
			newButton = new Button(this, SWT.PUSH);
			newButton.setText("New...");
			newButton.addSelectionListener(provider.newButtonListener);
		}
		if (provider.createEmptyRow) {
			addRow(new ArrayList<Object>());
		}
	}

	private void edit(int rowIndex, int col) {
		Row row = rows.get(rowIndex);
		Control control;
		if (row.type == EditorTypes.COMBO && provider.columns.get(col).type == EditorTypes.COMBO) {
			CCombo combo = new CCombo(table, SWT.READ_ONLY);
			for (Object choice : row.choices) {
				combo.add(String.valueOf(choice));
			}
			combo.select(row.choices.indexOf(row.values[col]));
			combo.addListener(SWT.Selection, e -> setCellValue(rowIndex, col, combo.getSelectionIndex()));
			control = combo;
		} else {
			Text text = new Text(table, SWT.NONE);
			text.setText(String.valueOf(row.values[col]));
			text.selectAll();
			text.addListener(SWT.Modify, e -> setCellValue(rowIndex, col, text.getText()));
			control = text;
		}
		control.addListener(SWT.FocusOut, e -> control.dispose());
		editor.setEditor(control, table.getItem(rowIndex), col);
		control.setFocus();
	}

	/** Adds a row of these cell values; the table sorts it in by its first cell unless auto sort is off. */
	public void addRow(List<Object> values) {
		Object[] cells = new Object[provider.columns.size()];
		for (int col = 0; col < cells.length; col++) {
			cells[col] = col < values.size() ? values.get(col) : "";
		}
		int at = rows.size();
		while (provider.autoSort && at > 0
				&& String.valueOf(rows.get(at - 1).values[0]).compareTo(String.valueOf(cells[0])) > 0) {
			at--;
		}
		rows.add(at, new Row(cells));
		new TableItem(table, SWT.NONE, at);
		show(at);
	}

	public int getRowCount() {
		return rows.size();
	}

	public Object getCellValue(int row, int col) {
		return rows.get(row).values[col];
	}

	/** Sets a cell; in a COMBO row a number chooses that choice. */
	public void setCellValue(int row, int col, Object value) {
		Row r = rows.get(row);
		r.values[col] = r.choices != null && value instanceof Integer ? r.choices.get((Integer) value) : value;
		show(row);
	}

	/** Makes the row a STRING or a COMBO row; a COMBO row's list values become its choices. */
	public void setEntryType(int row, String type) {
		Row r = rows.get(row);
		r.type = EditorTypes.valueOf(type);
		for (int col = 0; col < r.values.length; col++) {
			if (r.type == EditorTypes.COMBO && r.values[col] instanceof List<?>) {
				r.choices = (List<?>) r.values[col];
				r.values[col] = r.choices.isEmpty() ? "" : r.choices.get(0);
			}
		}
		show(row);
	}

	public void clearAllEntries() {
		rows.clear();
		table.removeAll();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		table.setEnabled(enabled);
		if (newButton != null) {
			newButton.setEnabled(enabled);
		}
	}

	private void show(int row) {
		TableItem item = table.getItem(row);
		for (int col = 0; col < rows.get(row).values.length; col++) {
			item.setText(col, String.valueOf(rows.get(row).values[col]));
		}
	}
}
