package com.brabeza.ui;

/** Zero or custom printer offsets radio buttons. */
class PrinterOffsetModeListener extends RelayListener {
    PrinterOffsetModeListener(PrintSettingsPanel panel) {
        super(e -> {
            PrintSettingsPanel.dispatchOffsetModeChanged(panel, e);
            PrintSettingsRefresher.update();
        });
    }
}
