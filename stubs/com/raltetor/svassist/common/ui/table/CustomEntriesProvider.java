/*
 * Replacement, in stubs/, for the maker's shared library com.raltetor.svassist.common,
 * which no registry serves: only the members that this bundle calls.
 */
package com.raltetor.svassist.common.ui.table;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.events.SelectionListener;

/** The columns and behaviour of a {@link CustomTableComposite}. */
public class CustomEntriesProvider {

	static class Column {
		final String name;
		final CustomTableComposite.EditorTypes type;
		final int width;
		final boolean editable;

		Column(String name, CustomTableComposite.EditorTypes type, int width, boolean editable) {
			this.name = name;
			this.type = type;
			this.width = width;
			this.editable = editable;
		}
	}

	final List<Column> columns = new ArrayList<Column>();
	boolean createEmptyRow = true;
	boolean autoSort = true;
	SelectionListener newButtonListener;

	public void addTableColumn(String name, CustomTableComposite.EditorTypes type, int width, boolean editable) {
		columns.add(new Column(name, type, width, editable));
	}

	/** Whether the table starts with an empty row to fill. */
	public void setCreateEmptyRow(boolean createEmptyRow) {
		this.createEmptyRow = createEmptyRow;
	}

	/** The table gets a New button that calls the listener. */
	public void setNewButtonListener(SelectionListener listener) {
		this.newButtonListener = listener;
	}

	/** Rows stay in the order they were added, instead of sorted by their first cell. */
	public void disableAutoSort() {
		autoSort = false;
	}
}
