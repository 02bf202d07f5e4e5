/*
 * Relays its events, with the view, to RibbonView.invokeGoForward.
 */
package com.brabeza.ui;

class RibbonForwardButtonListener extends RelayListener {
    RibbonForwardButtonListener(RibbonView view) {
        super(e -> RibbonView.invokeGoForward(view, e));
    }
}
