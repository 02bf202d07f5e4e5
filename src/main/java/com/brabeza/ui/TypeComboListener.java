package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TypeComboListener implements ActionListener {
    private final SpreadsheetRibbonPanel panel;

    TypeComboListener(SpreadsheetRibbonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SpreadsheetRibbonPanel.dispatchColumnComboChanged(panel, e);
    }
}
