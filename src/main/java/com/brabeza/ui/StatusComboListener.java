package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StatusComboListener implements ActionListener {
    private final SpreadsheetRibbonPanel panel;

    StatusComboListener(SpreadsheetRibbonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SpreadsheetRibbonPanel.dispatchColumnComboChanged(panel, e);
    }
}
