package com.brabeza.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/** Sends a click on a row of one of the detail panel's tables to the panel. */
class TableRowListener extends MouseAdapter {
    private final TableKind kind;

    TableRowListener(TableKind kind) {
        this.kind = kind;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (((JTable) e.getSource()).rowAtPoint(e.getPoint()) < 0) {
            return; // below the last row
        }
        switch (kind) {
            case TABLE_RESOURCES:
                ActivityDetailPanel.onResourceClick(e);
                break;
            case TABLE_CRITICAL_PREDECESSORS:
                ActivityDetailPanel.onCriticalClick(e);
                break;
            case TABLE_SUCCESSORS:
                ActivityDetailPanel.onSuccessorClick(e);
                break;
            default:
                ActivityDetailPanel.onPredecessorClick(e);
        }
    }
}
