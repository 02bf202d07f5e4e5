/*
 * Passes the paper size name picked in the combo, with its panel, to PrintSettingsPanel's
 * dispatch.
 */
package com.brabeza.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Paper size combo. */
class PaperSizeListener implements ItemListener {
    private final PrintSettingsPanel panel;

    PaperSizeListener(PrintSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // A combo change also fires DESELECTED for the old item, so only SELECTED is passed on.
        if (e.getStateChange() == ItemEvent.SELECTED)
            PrintSettingsPanel.dispatchPaperSizeSelected(panel, (String) e.getItem());
    }
}
