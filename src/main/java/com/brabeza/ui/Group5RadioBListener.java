package com.brabeza.ui;

class Group5RadioBListener extends RelayListener {
    Group5RadioBListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchViewToggled(panel, e));
    }
}
