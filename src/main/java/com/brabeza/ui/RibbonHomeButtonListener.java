package com.brabeza.ui;

class RibbonHomeButtonListener extends RelayListener {
    RibbonHomeButtonListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchToolbarClicked(panel, e));
    }
}
