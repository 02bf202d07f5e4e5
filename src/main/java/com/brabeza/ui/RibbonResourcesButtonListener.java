/*
 * Relays its events, with the panel, to dispatchToolbarClicked, which many toolbar buttons share.
 */
package com.brabeza.ui;

class RibbonResourcesButtonListener extends RelayListener {
    RibbonResourcesButtonListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchToolbarClicked(panel, e));
    }
}
