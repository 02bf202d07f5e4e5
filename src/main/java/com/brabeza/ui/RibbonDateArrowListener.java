/*
 * Relays its events, with the panel, to SpreadsheetRibbonPanel.dispatchDateComboPopup.
 */
package com.brabeza.ui;

class RibbonDateArrowListener extends RelayListener {
    RibbonDateArrowListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchDateComboPopup(panel, e));
    }
}
