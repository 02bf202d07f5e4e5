package com.brabeza.ui;

class CopyButtonListener extends RelayListener {
    CopyButtonListener(RibbonView view) {
        super(e -> RibbonView.invokeShowToolsMenu(view, e));
    }
}
