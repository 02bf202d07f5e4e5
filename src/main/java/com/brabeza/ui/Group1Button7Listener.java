package com.brabeza.ui;

class Group1Button7Listener extends RelayListener {
    Group1Button7Listener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchToolbarClicked(panel, e));
    }
}
