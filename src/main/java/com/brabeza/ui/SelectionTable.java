package com.brabeza.ui;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/** The record picker's table: one row per record, the check box column first. */
public class SelectionTable extends JTable {
    public SelectionTable(SelectionDialog dialog) {
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setAutoResizeMode(AUTO_RESIZE_LAST_COLUMN);
        setRowHeight(20);
    }
}
