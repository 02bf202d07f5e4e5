/*
 * Relays its events, with the panel, to SpreadsheetRibbonPanel.dispatchMenuButtonClicked.
 */
package com.brabeza.ui;

class RibbonTabsButtonListener extends RelayListener {
    RibbonTabsButtonListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchMenuButtonClicked(panel, e));
    }
}
