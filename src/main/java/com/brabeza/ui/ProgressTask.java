/*
 * Runs on a timer thread: while the load lock has no free permit, shows an indeterminate progress
 * bar in a window centred on the owner, polls every 100 ms, then disposes the window once a permit
 * is free.
 */
package com.brabeza.ui;

import java.util.TimerTask;

import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/** While a big file loads (the load lock held), shows a running progress bar over the window. */
class ProgressTask extends TimerTask {
    final AppState owner;

    ProgressTask(AppState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A free permit means no load is running, so nothing is shown.
        if (owner.loadLock.availablePermits() > 0)
            return;
        // One-slot holder, so the window made later on the event thread can be reached by the
        // dispose step.
        JWindow[] window = new JWindow[1];
        SwingUtilities.invokeLater(() -> {
            JProgressBar bar = new JProgressBar();
            bar.setIndeterminate(true);
            window[0] = new JWindow(owner);
            window[0].add(bar);
            window[0].setSize((int) Environment.scaled(300), (int) Environment.scaled(24));
            window[0].setLocationRelativeTo(owner);
            window[0].setVisible(true);
        });
        try {
            while (owner.loadLock.availablePermits() <= 0)
                Thread.sleep(100);
        } catch (InterruptedException ignored) {
        }
        SwingUtilities.invokeLater(() -> {
            if (window[0] != null)
                window[0].dispose();
        });
    }
}
