package com.brabeza.ui;

class RibbonDateArrowListener extends RelayListener {
    RibbonDateArrowListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchFieldComboPopup(panel, e));
    }
}
