package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Unit of the custom scale (percent or pages across): applies the custom scale. */
class ScaleUnitListener implements ActionListener {
    private final PrintSettingsPanel panel;

    ScaleUnitListener(PrintSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PrintSettingsPanel.dispatchCustomScale(panel);
    }
}
