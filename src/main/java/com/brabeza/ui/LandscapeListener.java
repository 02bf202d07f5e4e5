/*
 * Passes each event it gets to RibbonView.invokeSetLandscape for this view.
 */
package com.brabeza.ui;

class LandscapeListener extends RelayListener {
    LandscapeListener(RibbonView view) {
        super(e -> RibbonView.invokeSetLandscape(view, e));
    }
}
