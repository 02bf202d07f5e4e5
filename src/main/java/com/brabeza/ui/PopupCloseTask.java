/*
 * A timer task that hides and disposes a popup window.
 */
package com.brabeza.ui;

import java.util.TimerTask;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/** Closes a popup window on the event thread, once. */
class PopupCloseTask extends TimerTask {
    private final JWindow window;

    PopupCloseTask(JWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        // Cancelling first stops any repeat schedule; the window work is queued to the Swing event
        // thread rather than run on the timer's thread.
        cancel();
        SwingUtilities.invokeLater(() -> {
            window.setVisible(false);
            window.dispose();
        });
    }
}
