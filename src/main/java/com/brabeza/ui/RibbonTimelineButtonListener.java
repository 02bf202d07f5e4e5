/*
 * Relays its events, with the panel, to dispatchToolbarClicked, which many toolbar buttons share.
 */
package com.brabeza.ui;

class RibbonTimelineButtonListener extends RelayListener {
    RibbonTimelineButtonListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchToolbarClicked(panel, e));
    }
}
