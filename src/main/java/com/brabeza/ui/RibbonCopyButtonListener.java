/*
 * Relays its events, with the panel, to dispatchEditClicked, which the select-all button also
 * uses.
 */
package com.brabeza.ui;

class RibbonCopyButtonListener extends RelayListener {
    RibbonCopyButtonListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchEditClicked(panel, e));
    }
}
