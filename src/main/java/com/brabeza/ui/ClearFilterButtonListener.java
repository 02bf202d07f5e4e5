package com.brabeza.ui;

class ClearFilterButtonListener extends RelayListener {
    ClearFilterButtonListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchToolbarClicked(panel, e));
    }
}
