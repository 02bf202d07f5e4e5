package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SpareButton2Listener implements ActionListener {
    private final SpreadsheetRibbonPanel panel;

    SpareButton2Listener(SpreadsheetRibbonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SpreadsheetRibbonPanel.dispatchTypeComboPopup(panel, e);
    }
}
