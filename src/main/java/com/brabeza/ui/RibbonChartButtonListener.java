package com.brabeza.ui;

class RibbonChartButtonListener extends RelayListener {
    RibbonChartButtonListener(SpreadsheetRibbonPanel panel) {
        // Relays chart button events to SpreadsheetRibbonPanel.dispatchToolbarClicked for the
        // given panel.
        super(e -> SpreadsheetRibbonPanel.dispatchToolbarClicked(panel, e));
    }
}
