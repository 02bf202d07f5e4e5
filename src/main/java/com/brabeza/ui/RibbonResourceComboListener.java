/*
 * Relays its events to dispatchFilterComboChanged, which the date, level, status and type combos
 * also use.
 */
package com.brabeza.ui;

class RibbonResourceComboListener extends RelayListener {
    RibbonResourceComboListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchFilterComboChanged(panel, e));
    }
}
