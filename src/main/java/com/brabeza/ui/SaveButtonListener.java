package com.brabeza.ui;

class SaveButtonListener extends RelayListener {
    SaveButtonListener(RibbonView view) {
        super(e -> RibbonView.invokeExitApplication(view, e));
    }
}
