package com.brabeza.ui;

class RibbonDateComboListener extends RelayListener {
    RibbonDateComboListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchColumnComboChanged(panel, e));
    }
}
