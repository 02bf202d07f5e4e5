/*
 * Button listener that passes its event to ToolsMenuPanel's list page relay.
 */
package com.brabeza.ui;

class ToolsListPageListener extends RelayListener {
    ToolsListPageListener(ToolsMenuPanel panel) {
        super(e -> ToolsMenuPanel.relayListPage(panel, e));
    }
}
