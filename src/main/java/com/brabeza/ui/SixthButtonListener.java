package com.brabeza.ui;

class SixthButtonListener extends RelayListener {
    SixthButtonListener(ToolbarPanel panel) {
        super(e -> ToolbarPanel.relayPrint(panel, e));
    }
}
