package com.brabeza.ui;

class SpareButton5Listener extends RelayListener {
    SpareButton5Listener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchSubFieldComboPopup(panel, e));
    }
}
