package com.brabeza.ui;

class SecondButtonListener extends RelayListener {
    SecondButtonListener(ToolbarPanel panel) {
        super(e -> ToolbarPanel.relaySummary(panel, e));
    }
}
