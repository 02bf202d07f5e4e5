package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearFilterButtonListener implements ActionListener {
    private final SpreadsheetRibbonPanel panel;

    ClearFilterButtonListener(SpreadsheetRibbonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SpreadsheetRibbonPanel.dispatchToolbarClicked(panel, e);
    }
}
