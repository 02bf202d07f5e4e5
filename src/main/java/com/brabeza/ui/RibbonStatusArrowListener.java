/*
 * Relays its events, with the panel, to SpreadsheetRibbonPanel.dispatchStatusComboPopup.
 */
package com.brabeza.ui;

class RibbonStatusArrowListener extends RelayListener {
    RibbonStatusArrowListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchStatusComboPopup(panel, e));
    }
}
