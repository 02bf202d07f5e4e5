package com.brabeza.ui;

class Group5RadioAListener extends RelayListener {
    Group5RadioAListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchViewToggled(panel, e));
    }
}
