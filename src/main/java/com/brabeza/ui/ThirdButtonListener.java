package com.brabeza.ui;

class ThirdButtonListener extends RelayListener {
    ThirdButtonListener(ToolbarPanel panel) {
        super(e -> ToolbarPanel.relaySelected(panel, e));
    }
}
