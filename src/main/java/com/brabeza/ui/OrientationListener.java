/*
 * Copies the orientation combo's selected index into the panel's print settings, then refreshes
 * the print options.
 */
package com.brabeza.ui;

/** Orientation combo: 0 portrait, 1 landscape. */
class OrientationListener extends RelayListener {
    OrientationListener(PrintSettingsPanel panel) {
        super(e -> {
            panel.settings.setOrientation(panel.orientationCombo.getSelectedIndex());
            PrintSettingsRefresher.update();
        });
    }
}
