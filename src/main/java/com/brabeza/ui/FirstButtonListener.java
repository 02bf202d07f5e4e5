package com.brabeza.ui;

class FirstButtonListener extends RelayListener {
    FirstButtonListener(ToolbarPanel panel) {
        super(e -> ToolbarPanel.relayChart(panel, e));
    }
}
