package com.brabeza.ui;

class ToolsTimelinePageListener extends RelayListener {
    ToolsTimelinePageListener(ToolsMenuPanel panel) {
        super(e -> ToolsMenuPanel.relayTimelinePage(panel, e));
    }
}
