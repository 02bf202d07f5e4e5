package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Group4ComboListener implements ActionListener {
    private final SpreadsheetRibbonPanel panel;

    Group4ComboListener(SpreadsheetRibbonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SpreadsheetRibbonPanel.dispatchPredecessorChanged(panel, e);
    }
}
