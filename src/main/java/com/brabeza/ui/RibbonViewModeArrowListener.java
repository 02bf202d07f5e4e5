/*
 * Relays its events, with the panel, to SpreadsheetRibbonPanel.dispatchViewModeComboPopup.
 */
package com.brabeza.ui;

class RibbonViewModeArrowListener extends RelayListener {
    RibbonViewModeArrowListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchViewModeComboPopup(panel, e));
    }
}
