package com.brabeza.ui;

class NewButtonListener extends RelayListener {
    NewButtonListener(RibbonView view) {
        super(e -> RibbonView.invokeShowFileMenu(view, e));
    }
}
