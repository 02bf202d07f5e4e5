package com.brabeza.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/** A table of the detail panel: three shown columns over rows whose hidden column 3 holds the key read back on a click. */
abstract class DetailTableModel extends AbstractTableModel {
    final List<Object[]> rows = new ArrayList<>();

    DetailTableModel(ActivityDetailPanel listener) {
        addTableModelListener(listener);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public String getColumnName(int column) {
        return "";
    }

    @Override
    public Object getValueAt(int row, int column) {
        return rows.get(row)[column];
    }
}
