package com.brabeza.ui;

class FifthButtonListener extends RelayListener {
    FifthButtonListener(ToolbarPanel panel) {
        super(e -> ToolbarPanel.relaySave(panel, e));
    }
}
