package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Group5RadioAListener implements ActionListener {
    private final SpreadsheetRibbonPanel panel;

    Group5RadioAListener(SpreadsheetRibbonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SpreadsheetRibbonPanel.dispatchViewToggled(panel, e);
    }
}
