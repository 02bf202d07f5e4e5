package com.brabeza.ui;

class ToolsTaskPageListener extends RelayListener {
    ToolsTaskPageListener(ToolsMenuPanel panel) {
        super(e -> ToolsMenuPanel.relayTaskPage(panel, e));
    }
}
