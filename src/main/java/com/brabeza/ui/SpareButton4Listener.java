package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SpareButton4Listener implements ActionListener {
    private final SpreadsheetRibbonPanel panel;

    SpareButton4Listener(SpreadsheetRibbonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SpreadsheetRibbonPanel.dispatchLevelComboPopup(panel, e);
    }
}
