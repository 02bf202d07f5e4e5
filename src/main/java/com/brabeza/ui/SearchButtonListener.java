/*
 * Relays its events, with the view, to RibbonView.invokeOnSearchAction.
 */
package com.brabeza.ui;

class SearchButtonListener extends RelayListener {
    SearchButtonListener(RibbonView view) {
        super(e -> RibbonView.invokeOnSearchAction(view, e));
    }
}
