package com.brabeza.ui;

class RibbonGraphButtonListener extends RelayListener {
    RibbonGraphButtonListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchToolbarClicked(panel, e));
    }
}
