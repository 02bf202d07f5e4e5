package com.brabeza.ui;

class ToolsTimelinePageListener extends RelayListener {
    ToolsTimelinePageListener(ToolbarPanel panel) {
        super(e -> ToolbarPanel.relayTimelinePage(panel, e));
    }
}
