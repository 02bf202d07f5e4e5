package com.brabeza.ui;

class RibbonLinkedSelectionButtonListener extends RelayListener {
    RibbonLinkedSelectionButtonListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchLinkedSelectionToggled(panel, e));
    }
}
