package com.brabeza.ui;

import java.awt.Graphics;

import javax.swing.JPanel;

/** The framed content pane of a ribbon popup window. */
class PopupFramePanel extends JPanel {
    private final RibbonPopupButton button;

    PopupFramePanel(RibbonPopupButton button) {
        this.button = button;
    }

    @Override
    protected void paintComponent(Graphics g) {
        button.paintFrame(g);
    }
}
