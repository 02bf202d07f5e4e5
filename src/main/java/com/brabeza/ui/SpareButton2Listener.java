package com.brabeza.ui;

class SpareButton2Listener extends RelayListener {
    SpareButton2Listener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchTypeComboPopup(panel, e));
    }
}
