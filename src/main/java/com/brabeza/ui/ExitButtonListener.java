/*
 * Passes each event to RibbonView.invokeExitApplication together with the view it was built for.
 */
package com.brabeza.ui;

class ExitButtonListener extends RelayListener {
    ExitButtonListener(RibbonView view) {
        super(e -> RibbonView.invokeExitApplication(view, e));
    }
}
