/*
 * Relays its events to dispatchFilterComboChanged, which the other filter combos also use.
 */
package com.brabeza.ui;

class RibbonStatusComboListener extends RelayListener {
    RibbonStatusComboListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchFilterComboChanged(panel, e));
    }
}
