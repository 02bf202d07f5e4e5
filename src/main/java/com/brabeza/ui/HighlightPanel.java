package com.brabeza.ui;

import java.awt.Graphics;

import javax.swing.JPanel;

/** The face of a collapsed ribbon group's button, highlighted while pressed. */
class HighlightPanel extends JPanel {
    private final RibbonPopupButton button;

    HighlightPanel(RibbonPopupButton button) {
        this.button = button;
    }

    @Override
    protected void paintComponent(Graphics g) {
        button.paintHighlight(g);
    }
}
