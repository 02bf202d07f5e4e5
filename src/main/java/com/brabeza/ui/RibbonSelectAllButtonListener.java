/*
 * Relays its events, with the panel, to dispatchEditClicked, which the copy button also uses.
 */
package com.brabeza.ui;

class RibbonSelectAllButtonListener extends RelayListener {
    RibbonSelectAllButtonListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchEditClicked(panel, e));
    }
}
