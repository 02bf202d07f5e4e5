package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SpareButton1Listener implements ActionListener {
    private final SpreadsheetRibbonPanel panel;

    SpareButton1Listener(SpreadsheetRibbonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SpreadsheetRibbonPanel.dispatchStatusComboPopup(panel, e);
    }
}
