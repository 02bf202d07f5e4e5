package com.brabeza.ui;

class RibbonGridButtonListener extends RelayListener {
    RibbonGridButtonListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchToolbarClicked(panel, e));
    }
}
