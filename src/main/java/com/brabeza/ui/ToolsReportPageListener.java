package com.brabeza.ui;

class ToolsReportPageListener extends RelayListener {
    ToolsReportPageListener(ToolsMenuPanel panel) {
        super(e -> ToolsMenuPanel.relayReportPage(panel, e));
    }
}
