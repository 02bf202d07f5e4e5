package com.brabeza.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Keeps the window's place and size when it is closed (the frame then ends the program). */
public class FrameWindowListener extends WindowAdapter {
    @Override
    public void windowClosing(WindowEvent e) {
        AppLifecycle.save();
    }
}
