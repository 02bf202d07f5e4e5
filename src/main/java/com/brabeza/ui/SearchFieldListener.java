/*
 * Relays its events, with the view, to RibbonView.invokeRunSearch.
 */
package com.brabeza.ui;

class SearchFieldListener extends RelayListener {
    SearchFieldListener(RibbonView view) {
        super(e -> RibbonView.invokeRunSearch(view, e));
    }
}
