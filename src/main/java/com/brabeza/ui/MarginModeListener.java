package com.brabeza.ui;

/** Zero or custom printer offsets radio buttons. */
class MarginModeListener extends RelayListener {
    MarginModeListener(PrintSettingsPanel panel) {
        super(e -> {
            PrintSettingsPanel.dispatchMarginModeChanged(panel, e);
            PrintSettingsRefresher.update();
        });
    }
}
