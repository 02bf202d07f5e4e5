package com.brabeza.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;

/** Lays the ribbon out again when the window is resized, so its groups fold or unfold. */
public class ResizeListener extends ComponentAdapter {
    public ResizeListener(JFrame frame) {
    }

    @Override
    public void componentResized(ComponentEvent e) {
        JFrameRibbonTest.ribbon.tabPane.revalidate();
        JFrameRibbonTest.ribbon.tabPane.repaint();
    }
}
