/*
 * Passes mouse presses, releases and clicks, together with the button given at construction, to
 * the matching static handlers of RibbonPopupButton. Other mouse events fall through to
 * MouseAdapter's empty methods.
 */
package com.brabeza.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Mouse handling of a collapsed ribbon group's button. */
class RibbonPopupButtonMouseListener extends MouseAdapter {
    private final RibbonPopupButton button;

    RibbonPopupButtonMouseListener(RibbonPopupButton button) {
        this.button = button;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        RibbonPopupButton.pressed(button, e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        RibbonPopupButton.released(button, e);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        RibbonPopupButton.clicked(button, e);
    }
}
