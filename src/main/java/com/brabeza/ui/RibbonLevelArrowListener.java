package com.brabeza.ui;

class RibbonLevelArrowListener extends RelayListener {
    RibbonLevelArrowListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchLevelComboPopup(panel, e));
    }
}
