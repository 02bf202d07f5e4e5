/*
 * Button listener that passes its event to RibbonView to show the tools menu.
 */
package com.brabeza.ui;

class ToolsMenuButtonListener extends RelayListener {
    ToolsMenuButtonListener(RibbonView view) {
        super(e -> RibbonView.invokeShowToolsMenu(view, e));
    }
}
