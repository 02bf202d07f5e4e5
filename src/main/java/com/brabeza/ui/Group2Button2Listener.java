package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Group2Button2Listener implements ActionListener {
    private final SpreadsheetRibbonPanel panel;

    Group2Button2Listener(SpreadsheetRibbonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SpreadsheetRibbonPanel.dispatchNavigateClicked(panel, e);
    }
}
