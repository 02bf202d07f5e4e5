package com.brabeza.ui;

class SpareButton3Listener extends RelayListener {
    SpareButton3Listener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchFieldComboPopup(panel, e));
    }
}
