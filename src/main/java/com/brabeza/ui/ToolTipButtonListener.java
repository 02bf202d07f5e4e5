package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolTipButtonListener implements ActionListener {
    private final SpreadsheetRibbonPanel panel;

    ToolTipButtonListener(SpreadsheetRibbonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SpreadsheetRibbonPanel.dispatchFilterClicked(panel, e);
    }
}
