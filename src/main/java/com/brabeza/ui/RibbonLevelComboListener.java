package com.brabeza.ui;

class RibbonLevelComboListener extends RelayListener {
    RibbonLevelComboListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchColumnComboChanged(panel, e));
    }
}
