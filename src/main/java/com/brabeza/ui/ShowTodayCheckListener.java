/*
 * Relays its events, with the view, to RibbonView.invokeToggleShowToday.
 */
package com.brabeza.ui;

class ShowTodayCheckListener extends RelayListener {
    ShowTodayCheckListener(RibbonView view) {
        super(e -> RibbonView.invokeToggleShowToday(view, e));
    }
}
