/*
 * Passes each check box event to SpreadsheetRibbonPanel.dispatchCheckBoxToggled together with its
 * panel.
 */
package com.brabeza.ui;

class FilterCheckBoxListener extends RelayListener {
    FilterCheckBoxListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchCheckBoxToggled(panel, e));
    }
}
