package com.brabeza.ui;

class CutButtonListener extends RelayListener {
    CutButtonListener(RibbonView view) {
        super(e -> RibbonView.invokeRestoreWindow(view, e));
    }
}
