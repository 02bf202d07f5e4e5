package com.brabeza.ui;

/** Lays out and repaints the window later on the event thread (AppState.scheduleDisplay). */
public class DisplayUpdater implements Runnable {
    final AppState frame;

    DisplayUpdater(AppState frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        frame.validate();
        frame.repaint();
    }
}
