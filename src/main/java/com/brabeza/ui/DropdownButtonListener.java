package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DropdownButtonListener implements ActionListener {
    private final SpreadsheetRibbonPanel panel;

    DropdownButtonListener(SpreadsheetRibbonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SpreadsheetRibbonPanel.dispatchGroup4ComboPopup(panel, e);
    }
}
