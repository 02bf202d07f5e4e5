package com.brabeza.ui;

class RibbonListButtonListener extends RelayListener {
    RibbonListButtonListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchToolbarClicked(panel, e));
    }
}
