package com.brabeza.ui;

class RibbonCopyButtonListener extends RelayListener {
    RibbonCopyButtonListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchNavigateClicked(panel, e));
    }
}
