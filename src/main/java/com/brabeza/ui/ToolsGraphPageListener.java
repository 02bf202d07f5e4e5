package com.brabeza.ui;

class ToolsGraphPageListener extends RelayListener {
    ToolsGraphPageListener(ToolbarPanel panel) {
        super(e -> ToolbarPanel.relayGraphPage(panel, e));
    }
}
