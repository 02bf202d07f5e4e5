/*
 * A RelayListener that passes its events to RibbonView.invokeMinimizeWindow together with the
 * given view.
 */
package com.brabeza.ui;

class MinimizeButtonListener extends RelayListener {
    MinimizeButtonListener(RibbonView view) {
        super(e -> RibbonView.invokeMinimizeWindow(view, e));
    }
}
