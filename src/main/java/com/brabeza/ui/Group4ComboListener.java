package com.brabeza.ui;

class Group4ComboListener extends RelayListener {
    Group4ComboListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchPredecessorChanged(panel, e));
    }
}
