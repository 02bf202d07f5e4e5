package com.brabeza.ui;

class ToolsTaskPageListener extends RelayListener {
    ToolsTaskPageListener(ToolbarPanel panel) {
        super(e -> ToolbarPanel.relayTaskPage(panel, e));
    }
}
