package com.brabeza.ui;

class HelpButtonListener extends RelayListener {
    HelpButtonListener(RibbonView view) {
        super(e -> RibbonView.invokeShowRecentList(view, e));
    }
}
