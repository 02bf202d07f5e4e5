package com.brabeza.ui;

class Group1Button2Listener extends RelayListener {
    Group1Button2Listener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchToolbarClicked(panel, e));
    }
}
