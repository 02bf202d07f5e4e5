package com.brabeza.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Keys typed while the frame itself has the focus: Home shows the first page once a file is loaded. */
public class FrameKeyListener extends KeyAdapter {
    FrameKeyListener(AppState frame) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_HOME && AppState.getDocument() != null)
            AppState.showPage(0, null);
    }
}
