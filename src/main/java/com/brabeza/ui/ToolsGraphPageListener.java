/*
 * Button listener that passes its event to ToolsMenuPanel's graph page relay.
 */
package com.brabeza.ui;

class ToolsGraphPageListener extends RelayListener {
    ToolsGraphPageListener(ToolsMenuPanel panel) {
        super(e -> ToolsMenuPanel.relayGraphPage(panel, e));
    }
}
