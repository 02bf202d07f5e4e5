package com.brabeza.ui;

class RibbonLinkedSelectionRadioListener extends RelayListener {
    RibbonLinkedSelectionRadioListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchLinkedSelectionToggled(panel, e));
    }
}
