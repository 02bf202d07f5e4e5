package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Group1Button6Listener implements ActionListener {
    private final SpreadsheetRibbonPanel panel;

    Group1Button6Listener(SpreadsheetRibbonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SpreadsheetRibbonPanel.dispatchToolbarClicked(panel, e);
    }
}
