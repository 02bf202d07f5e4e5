package com.brabeza.ui;

class ToolTipButtonListener extends RelayListener {
    ToolTipButtonListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchFilterClicked(panel, e));
    }
}
