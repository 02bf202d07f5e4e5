package com.brabeza.ui;

class Group1Button6Listener extends RelayListener {
    Group1Button6Listener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchToolbarClicked(panel, e));
    }
}
