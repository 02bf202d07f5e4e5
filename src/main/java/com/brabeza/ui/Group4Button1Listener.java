package com.brabeza.ui;

class Group4Button1Listener extends RelayListener {
    Group4Button1Listener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchSortClicked(panel, e));
    }
}
