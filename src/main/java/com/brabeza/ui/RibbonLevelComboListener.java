package com.brabeza.ui;

class RibbonLevelComboListener extends RelayListener {
    RibbonLevelComboListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchFilterComboChanged(panel, e));
    }
}
