/*
 * Relays its events, with the panel, to dispatchToolbarClicked, like the zoom in and zoom out
 * buttons.
 */
package com.brabeza.ui;

class RibbonZoomMenuButtonListener extends RelayListener {
    RibbonZoomMenuButtonListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchToolbarClicked(panel, e));
    }
}
