package com.brabeza.ui;

class RibbonHideDetailButtonListener extends RelayListener {
    RibbonHideDetailButtonListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchFilterClicked(panel, e));
    }
}
