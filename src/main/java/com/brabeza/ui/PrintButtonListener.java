package com.brabeza.ui;

class PrintButtonListener extends RelayListener {
    PrintButtonListener(RibbonView view) {
        super(e -> RibbonView.invokeRunThirdAction(view, e));
    }
}
