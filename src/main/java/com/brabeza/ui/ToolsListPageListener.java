package com.brabeza.ui;

class ToolsListPageListener extends RelayListener {
    ToolsListPageListener(ToolbarPanel panel) {
        super(e -> ToolbarPanel.relayListPage(panel, e));
    }
}
