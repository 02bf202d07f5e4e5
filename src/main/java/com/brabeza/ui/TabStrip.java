package com.brabeza.ui;

import java.awt.Graphics;

import javax.swing.JPanel;

/** The thin strip between the ribbon band and the page. */
class TabStrip extends JPanel {
    private final RibbonView view;

    TabStrip(RibbonView view) {
        this.view = view;
    }

    @Override
    protected void paintComponent(Graphics g) {
        view.paintTabStrip(g);
    }
}
