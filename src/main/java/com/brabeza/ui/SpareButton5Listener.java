package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SpareButton5Listener implements ActionListener {
    private final SpreadsheetRibbonPanel panel;

    SpareButton5Listener(SpreadsheetRibbonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SpreadsheetRibbonPanel.dispatchSubFieldComboPopup(panel, e);
    }
}
