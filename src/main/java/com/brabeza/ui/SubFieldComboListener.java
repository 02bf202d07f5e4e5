package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubFieldComboListener implements ActionListener {
    private final SpreadsheetRibbonPanel panel;

    SubFieldComboListener(SpreadsheetRibbonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SpreadsheetRibbonPanel.dispatchColumnComboChanged(panel, e);
    }
}
