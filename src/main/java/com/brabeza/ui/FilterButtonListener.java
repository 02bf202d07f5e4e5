package com.brabeza.ui;

class FilterButtonListener extends RelayListener {
    FilterButtonListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchViewToggled(panel, e));
    }
}
