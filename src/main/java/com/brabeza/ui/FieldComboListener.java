package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FieldComboListener implements ActionListener {
    private final SpreadsheetRibbonPanel panel;

    FieldComboListener(SpreadsheetRibbonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SpreadsheetRibbonPanel.dispatchColumnComboChanged(panel, e);
    }
}
