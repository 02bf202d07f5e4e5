package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Group2Button1Listener implements ActionListener {
    private final SpreadsheetRibbonPanel panel;

    Group2Button1Listener(SpreadsheetRibbonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SpreadsheetRibbonPanel.dispatchNavigateClicked(panel, e);
    }
}
