package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Group4Button2Listener implements ActionListener {
    private final SpreadsheetRibbonPanel panel;

    Group4Button2Listener(SpreadsheetRibbonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SpreadsheetRibbonPanel.dispatchRefreshClicked(panel, e);
    }
}
