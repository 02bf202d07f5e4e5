/*
 * Relays its events to dispatchFilterComboChanged, which the other filter combos also use.
 */
package com.brabeza.ui;

class RibbonTypeComboListener extends RelayListener {
    RibbonTypeComboListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchFilterComboChanged(panel, e));
    }
}
