package com.brabeza.ui;

class ResetButtonListener extends RelayListener {
    ResetButtonListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchViewToggled(panel, e));
    }
}
