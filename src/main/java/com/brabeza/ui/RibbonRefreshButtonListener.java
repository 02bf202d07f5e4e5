/*
 * Relays its events, with the panel, to SpreadsheetRibbonPanel.dispatchRefreshClicked.
 */
package com.brabeza.ui;

class RibbonRefreshButtonListener extends RelayListener {
    RibbonRefreshButtonListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchRefreshClicked(panel, e));
    }
}
