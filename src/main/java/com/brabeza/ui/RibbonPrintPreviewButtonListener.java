/*
 * Relays its events, with the panel, to dispatchToolbarClicked, like the home, grid, list and zoom
 * buttons.
 */
package com.brabeza.ui;

class RibbonPrintPreviewButtonListener extends RelayListener {
    RibbonPrintPreviewButtonListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchToolbarClicked(panel, e));
    }
}
