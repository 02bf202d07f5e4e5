/*
 * Draws the ribbon header through RibbonView.paintHeader and turns mouse input on it into window
 * moves. A press stores where in the bar it happened, and each drag places the window so that this
 * point stays under the cursor. Clicks go to the view.
 */
package com.brabeza.ui;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** The ribbon's header: paints the title bar, moves the window when dragged, double-click maximises. */
class HeaderBar extends JPanel {
    private final RibbonView view;
    private Point pressPoint;

    HeaderBar(RibbonView view) {
        this.view = view;
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                HeaderBar.this.view.onMouseClicked(e);
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // pressPoint stays null until the first press, and mouseDragged relies on it.
                pressPoint = e.getPoint();
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                Window window = SwingUtilities.getWindowAncestor(HeaderBar.this);
                Point p = e.getLocationOnScreen();
                // Takes away the press offset and the bar's position in its parent. Example: a
                // press at (30, 5) on a bar at (0, 0), dragged to screen point (500, 300), puts
                // the window at (470, 295).
                window.setLocation(p.x - pressPoint.x - getX(), p.y - pressPoint.y - getY());
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    @Override
    protected void paintComponent(Graphics g) {
        view.paintHeader(g);
    }
}
