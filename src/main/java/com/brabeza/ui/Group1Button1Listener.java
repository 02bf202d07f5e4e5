package com.brabeza.ui;

class Group1Button1Listener extends RelayListener {
    Group1Button1Listener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchToolbarClicked(panel, e));
    }
}
