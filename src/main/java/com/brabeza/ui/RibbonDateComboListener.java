/*
 * Relays its events to dispatchFilterComboChanged, which the level, resource, status and type
 * combos also use.
 */
package com.brabeza.ui;

class RibbonDateComboListener extends RelayListener {
    RibbonDateComboListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchFilterComboChanged(panel, e));
    }
}
