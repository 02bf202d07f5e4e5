package com.brabeza.ui;

class ToolsReportPageListener extends RelayListener {
    ToolsReportPageListener(ToolbarPanel panel) {
        super(e -> ToolbarPanel.relayReportPage(panel, e));
    }
}
