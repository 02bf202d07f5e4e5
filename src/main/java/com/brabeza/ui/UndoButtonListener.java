package com.brabeza.ui;

class UndoButtonListener extends RelayListener {
    UndoButtonListener(RibbonView view) {
        super(e -> RibbonView.invokeRunFirstAction(view, e));
    }
}
