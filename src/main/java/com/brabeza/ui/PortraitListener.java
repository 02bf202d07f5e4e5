/*
 * Relays each action event, with its view, to RibbonView.invokeSetPortrait.
 */
package com.brabeza.ui;

class PortraitListener extends RelayListener {
    PortraitListener(RibbonView view) {
        super(e -> RibbonView.invokeSetPortrait(view, e));
    }
}
