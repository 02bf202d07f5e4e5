/*
 * Presents the dialog's checked array and its allItems list as rows, so the two must match in
 * length and order. The row count comes from checked alone and is 0 while checked is null. Only
 * column 0 can be edited, and an edit writes straight into checked.
 */
package com.brabeza.ui;

import javax.swing.table.AbstractTableModel;

import com.brabeza.Record;

/**
 * The record picker's rows: the check box (the dialog's checked[]), the record's key, name, start and finish.
 */
public class SelectionTableModel extends AbstractTableModel {
    /**
     * The value index read through getValue for table columns 2 to 4; columns 0 and 1 are served
     * without this table.
     */
    private static final int[] COLUMNS = {-1, 181, 1, 2, 3};
    final SelectionDialog dialog;

    public SelectionTableModel(SelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getRowCount() {
        return dialog.checked == null ? 0 : dialog.checked.length;
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == 0 ? Boolean.class : Object.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 0;
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (column == 0)
            return dialog.checked[row];
        Record record = dialog.allItems.get(row);
        return column == 1 ? String.valueOf(record.getKey()) : record.getValue(COLUMNS[column]);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // Values that are not Boolean are ignored, so checked never receives anything else.
        if (column == 0 && value instanceof Boolean) {
            dialog.checked[row] = (Boolean) value;
            fireTableCellUpdated(row, column);
        }
    }
}
