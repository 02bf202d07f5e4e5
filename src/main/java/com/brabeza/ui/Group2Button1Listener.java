package com.brabeza.ui;

class Group2Button1Listener extends RelayListener {
    Group2Button1Listener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchNavigateClicked(panel, e));
    }
}
