/*
 * Button listener that passes its event to ToolsMenuPanel's grid page relay.
 */
package com.brabeza.ui;

class ToolsGridPageListener extends RelayListener {
    ToolsGridPageListener(ToolsMenuPanel panel) {
        super(e -> ToolsMenuPanel.relayGridPage(panel, e));
    }
}
