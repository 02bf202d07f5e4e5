/*
 * Relays its events, with the panel, to SpreadsheetRibbonPanel.dispatchDetailOnClickToggled.
 */
package com.brabeza.ui;

class RibbonDetailOnClickButtonListener extends RelayListener {
    RibbonDetailOnClickButtonListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchDetailOnClickToggled(panel, e));
    }
}
