/*
 * Relays its events to dispatchViewModeChanged rather than to the shared filter-combo handler.
 */
package com.brabeza.ui;

class RibbonViewModeComboListener extends RelayListener {
    RibbonViewModeComboListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchViewModeChanged(panel, e));
    }
}
