package com.brabeza.ui;

class LevelComboListener extends RelayListener {
    LevelComboListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchColumnComboChanged(panel, e));
    }
}
