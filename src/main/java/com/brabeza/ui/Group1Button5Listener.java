package com.brabeza.ui;

class Group1Button5Listener extends RelayListener {
    Group1Button5Listener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchToolbarClicked(panel, e));
    }
}
