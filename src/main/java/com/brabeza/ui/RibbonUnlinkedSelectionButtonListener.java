/*
 * Relays its events to dispatchLinkedSelectionToggled, the same handler that the linked-selection
 * button and radio use.
 */
package com.brabeza.ui;

class RibbonUnlinkedSelectionButtonListener extends RelayListener {
    RibbonUnlinkedSelectionButtonListener(SpreadsheetRibbonPanel panel) {
        super(e -> SpreadsheetRibbonPanel.dispatchLinkedSelectionToggled(panel, e));
    }
}
