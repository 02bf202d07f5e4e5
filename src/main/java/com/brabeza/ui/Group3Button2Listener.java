package com.brabeza.ui;

class Group3Button2Listener extends RelayListener {
    Group3Button2Listener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchToolbarClicked(panel, e));
    }
}
