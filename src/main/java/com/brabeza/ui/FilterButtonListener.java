package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterButtonListener implements ActionListener {
    private final SpreadsheetRibbonPanel panel;

    FilterButtonListener(SpreadsheetRibbonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SpreadsheetRibbonPanel.dispatchViewToggled(panel, e);
    }
}
