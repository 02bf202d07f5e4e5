package com.brabeza.ui;

class Group3Button1Listener extends RelayListener {
    Group3Button1Listener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchToolbarClicked(panel, e));
    }
}
