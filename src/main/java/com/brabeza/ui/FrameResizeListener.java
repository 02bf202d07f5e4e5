package com.brabeza.ui;

import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Keeps the window's size and place in the settings as the user changes them (not while maximized). */
public class FrameResizeListener extends ComponentAdapter {
    final AppState frame;

    FrameResizeListener(AppState frame) {
        this.frame = frame;
    }

    private boolean isNormal() {
        return frame.isShowing() && (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == 0;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        if (isNormal())
            frame.saveSize();
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        if (isNormal())
            frame.saveLocation();
    }
}
