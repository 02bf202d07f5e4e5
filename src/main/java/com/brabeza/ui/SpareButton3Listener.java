package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SpareButton3Listener implements ActionListener {
    private final SpreadsheetRibbonPanel panel;

    SpareButton3Listener(SpreadsheetRibbonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SpreadsheetRibbonPanel.dispatchFieldComboPopup(panel, e);
    }
}
