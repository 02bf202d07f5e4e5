/*
 * Passes the index of the printer chosen in a combo box to the panel's dispatchPrinterSelected.
 */
package com.brabeza.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/** Printer combo: uses the printer chosen and lists its paper sizes. */
class PrinterSelectListener implements ItemListener {
    private final PrintSettingsPanel panel;

    PrinterSelectListener(PrintSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // A change of selection also fires DESELECTED for the item left, so only SELECTED is acted
        // on, once per change.
        if (e.getStateChange() == ItemEvent.SELECTED)
            PrintSettingsPanel.dispatchPrinterSelected(panel, ((JComboBox<?>) e.getSource()).getSelectedIndex());
    }
}
