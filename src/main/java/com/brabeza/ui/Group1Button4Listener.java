package com.brabeza.ui;

class Group1Button4Listener extends RelayListener {
    Group1Button4Listener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchToolbarClicked(panel, e));
    }
}
