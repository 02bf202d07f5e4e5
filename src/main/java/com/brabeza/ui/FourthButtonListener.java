package com.brabeza.ui;

class FourthButtonListener extends RelayListener {
    FourthButtonListener(ToolbarPanel panel) {
        super(e -> ToolbarPanel.relayHome(panel, e));
    }
}
