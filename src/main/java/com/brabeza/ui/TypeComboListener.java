package com.brabeza.ui;

class TypeComboListener extends RelayListener {
    TypeComboListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchColumnComboChanged(panel, e));
    }
}
