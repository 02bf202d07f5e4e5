package com.brabeza.ui;

class RibbonHideDetailButtonListener extends RelayListener {
    RibbonHideDetailButtonListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchHideDetailClicked(panel, e));
    }
}
