package com.brabeza.ui;

class PasteButtonListener extends RelayListener {
    PasteButtonListener(RibbonView view) {
        super(e -> RibbonView.invokeToggleMaximize(view, e));
    }
}
