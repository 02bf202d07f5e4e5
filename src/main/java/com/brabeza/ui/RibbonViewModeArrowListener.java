package com.brabeza.ui;

class RibbonViewModeArrowListener extends RelayListener {
    RibbonViewModeArrowListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchGroup4ComboPopup(panel, e));
    }
}
