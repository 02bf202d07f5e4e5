/*
 * Relays its events, with the view, to RibbonView.invokePrintCurrentPage.
 */
package com.brabeza.ui;

class RibbonPrintButtonListener extends RelayListener {
    RibbonPrintButtonListener(RibbonView view) {
        super(e -> RibbonView.invokePrintCurrentPage(view, e));
    }
}
