/*
 * Relays its events to dispatchLinkedSelectionToggled, the same handler that the other three
 * selection controls use.
 */
package com.brabeza.ui;

class RibbonUnlinkedSelectionRadioListener extends RelayListener {
    RibbonUnlinkedSelectionRadioListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchLinkedSelectionToggled(panel, e));
    }
}
