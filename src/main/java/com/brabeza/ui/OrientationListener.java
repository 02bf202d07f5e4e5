package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Orientation combo: 0 portrait, 1 landscape. */
class OrientationListener implements ActionListener {
    private final PrintSettingsPanel panel;

    OrientationListener(PrintSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.settings.setOrientation(panel.orientationCombo.getSelectedIndex());
        RibbonHelper.update();
    }
}
