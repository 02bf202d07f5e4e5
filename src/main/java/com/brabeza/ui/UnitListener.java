package com.brabeza.ui;

/** Margin unit radio buttons. */
class UnitListener extends RelayListener {
    UnitListener(PrintSettingsPanel panel) {
        super(e -> PrintSettingsPanel.dispatchUnitChanged(panel, e));
    }
}
