package com.brabeza.ui;

class SpareButton1Listener extends RelayListener {
    SpareButton1Listener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchStatusComboPopup(panel, e));
    }
}
