/*
 * Passes each event to RibbonView.invokeShowFileMenu together with the view it was built for.
 */
package com.brabeza.ui;

class FileMenuButtonListener extends RelayListener {
    FileMenuButtonListener(RibbonView view) {
        super(e -> RibbonView.invokeShowFileMenu(view, e));
    }
}
