package com.brabeza.ui;

class Group1Button3Listener extends RelayListener {
    Group1Button3Listener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchToolbarClicked(panel, e));
    }
}
