/*
 * Button listener that passes its event to ToolsMenuPanel's chart page relay.
 */
package com.brabeza.ui;

class ToolsChartPageListener extends RelayListener {
    ToolsChartPageListener(ToolsMenuPanel panel) {
        super(e -> ToolsMenuPanel.relayChartPage(panel, e));
    }
}
