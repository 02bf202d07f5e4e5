package com.brabeza.ui;

class Group2Button2Listener extends RelayListener {
    Group2Button2Listener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchNavigateClicked(panel, e));
    }
}
