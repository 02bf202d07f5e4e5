/*
 * Closes a ribbon popup window when the window loses focus, or when a component it listens to
 * loses focus to one outside the window. The constructor registers the window listener. Closing
 * hides and disposes the window, then clears RibbonPopupButton's shared popup window and open
 * button.
 */
package com.brabeza.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/** Closes a ribbon popup window when it loses the focus; focusLost(null) closes it at once. */
public class PopupFocusListener implements FocusListener, WindowFocusListener {
    private final JWindow window;

    PopupFocusListener(RibbonPopupButton button, JWindow window) {
        this.window = window;
        window.addWindowFocusListener(this);
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
        // Focus moving to a component inside this same popup keeps it open; a null event or an
        // unknown opposite component closes it.
        if (e != null && e.getOppositeComponent() != null
                && SwingUtilities.getWindowAncestor(e.getOppositeComponent()) == window) {
            return;
        }
        close();
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
        close();
    }

    void close() {
        window.setVisible(false);
        window.dispose();
        // Only cleared while they still point at this window, so a newer popup opened since keeps
        // its references.
        if (RibbonPopupButton.popupWindow == window) {
            RibbonPopupButton.popupWindow = null;
            RibbonPopupButton.openButton = null;
        }
    }
}
