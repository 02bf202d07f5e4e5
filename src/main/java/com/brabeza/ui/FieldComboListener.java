package com.brabeza.ui;

class FieldComboListener extends RelayListener {
    FieldComboListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchColumnComboChanged(panel, e));
    }
}
