package com.brabeza.ui;

class Group1Button8Listener extends RelayListener {
    Group1Button8Listener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchMenuButtonClicked(panel, e));
    }
}
