package com.brabeza.ui;

class RibbonUnlinkedSelectionRadioListener extends RelayListener {
    RibbonUnlinkedSelectionRadioListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchViewToggled(panel, e));
    }
}
