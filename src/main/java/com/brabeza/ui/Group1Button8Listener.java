package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Group1Button8Listener implements ActionListener {
    private final SpreadsheetRibbonPanel panel;

    Group1Button8Listener(SpreadsheetRibbonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SpreadsheetRibbonPanel.dispatchMenuButtonClicked(panel, e);
    }
}
