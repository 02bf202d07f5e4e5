package com.brabeza.ui;

class RibbonBackButtonListener extends RelayListener {
    RibbonBackButtonListener(RibbonView view) {
        // Relays ribbon back button events to RibbonView.invokeGoBack for the given view.
        super(e -> RibbonView.invokeGoBack(view, e));
    }
}
