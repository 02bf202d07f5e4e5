package com.brabeza.ui;

class StatusComboListener extends RelayListener {
    StatusComboListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchColumnComboChanged(panel, e));
    }
}
