/*
 * A RelayListener that passes its events to RibbonView.invokeToggleMaximize together with the
 * given view.
 */
package com.brabeza.ui;

class MaximizeButtonListener extends RelayListener {
    MaximizeButtonListener(RibbonView view) {
        super(e -> RibbonView.invokeToggleMaximize(view, e));
    }
}
