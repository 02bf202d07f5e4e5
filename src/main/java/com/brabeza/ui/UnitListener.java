package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Margin unit radio buttons. */
class UnitListener implements ActionListener {
    private final PrintSettingsPanel panel;

    UnitListener(PrintSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PrintSettingsPanel.dispatchUnitChanged(panel, e);
    }
}
