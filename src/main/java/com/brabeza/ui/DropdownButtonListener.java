package com.brabeza.ui;

class DropdownButtonListener extends RelayListener {
    DropdownButtonListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchGroup4ComboPopup(panel, e));
    }
}
