package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Group4Button1Listener implements ActionListener {
    private final SpreadsheetRibbonPanel panel;

    Group4Button1Listener(SpreadsheetRibbonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SpreadsheetRibbonPanel.dispatchSortClicked(panel, e);
    }
}
