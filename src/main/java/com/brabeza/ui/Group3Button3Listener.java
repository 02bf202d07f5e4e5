package com.brabeza.ui;

class Group3Button3Listener extends RelayListener {
    Group3Button3Listener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchToolbarClicked(panel, e));
    }
}
