package com.brabeza.ui;

class ToolsChartPageListener extends RelayListener {
    ToolsChartPageListener(ToolbarPanel panel) {
        super(e -> ToolbarPanel.relayChartPage(panel, e));
    }
}
