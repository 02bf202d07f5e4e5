package com.brabeza.ui;

class Group4Button2Listener extends RelayListener {
    Group4Button2Listener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchRefreshClicked(panel, e));
    }
}
