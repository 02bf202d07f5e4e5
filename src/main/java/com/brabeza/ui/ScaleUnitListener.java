package com.brabeza.ui;

/** Unit of the custom scale (percent or pages across): applies the custom scale. */
class ScaleUnitListener extends RelayListener {
    ScaleUnitListener(PrintSettingsPanel panel) {
        super(e -> PrintSettingsPanel.dispatchCustomScale(panel));
    }
}
