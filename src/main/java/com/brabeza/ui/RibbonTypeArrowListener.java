/*
 * Relays its events, with the panel, to SpreadsheetRibbonPanel.dispatchTypeComboPopup.
 */
package com.brabeza.ui;

class RibbonTypeArrowListener extends RelayListener {
    RibbonTypeArrowListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchTypeComboPopup(panel, e));
    }
}
