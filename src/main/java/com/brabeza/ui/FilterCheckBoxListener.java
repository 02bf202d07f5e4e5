package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterCheckBoxListener implements ActionListener {
    private final SpreadsheetRibbonPanel panel;

    FilterCheckBoxListener(SpreadsheetRibbonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SpreadsheetRibbonPanel.dispatchCheckBoxToggled(panel, e);
    }
}
