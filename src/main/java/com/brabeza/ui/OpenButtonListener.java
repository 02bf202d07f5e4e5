package com.brabeza.ui;

class OpenButtonListener extends RelayListener {
    OpenButtonListener(RibbonView view) {
        super(e -> RibbonView.invokeRunSecondAction(view, e));
    }
}
