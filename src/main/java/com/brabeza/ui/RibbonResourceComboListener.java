package com.brabeza.ui;

class RibbonResourceComboListener extends RelayListener {
    RibbonResourceComboListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchColumnComboChanged(panel, e));
    }
}
