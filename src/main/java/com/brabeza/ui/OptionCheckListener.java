package com.brabeza.ui;

class OptionCheckListener extends RelayListener {
    OptionCheckListener(RibbonView view) {
        super(e -> RibbonView.invokeToggleOption(view, e));
    }
}
