package com.brabeza.ui;

class SpareButton4Listener extends RelayListener {
    SpareButton4Listener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchLevelComboPopup(panel, e));
    }
}
