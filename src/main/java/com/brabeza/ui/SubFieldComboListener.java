package com.brabeza.ui;

class SubFieldComboListener extends RelayListener {
    SubFieldComboListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchColumnComboChanged(panel, e));
    }
}
