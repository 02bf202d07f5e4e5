/*
 * Relays its events, with the panel, to SpreadsheetRibbonPanel.dispatchResourceComboPopup.
 */
package com.brabeza.ui;

class RibbonResourceArrowListener extends RelayListener {
    RibbonResourceArrowListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchResourceComboPopup(panel, e));
    }
}
