/*
 * Draws a ribbon-style button: while it is enabled and the pointer is over it or it is armed, a
 * vertical gradient fills a rounded rectangle with a grey outline. The superclass then paints the
 * label and icon on top of it. In every other state only the superclass painting shows.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ButtonModel;
import javax.swing.JButton;

/** A flat ribbon button that paints its own rollover and pressed look. */
public class FlatButton extends JButton {

    public FlatButton() {
        setRolloverEnabled(true);
        setFocusPainted(false);
    }

    @Override
    protected void paintComponent(Graphics g) {
        ButtonModel model = getModel();
        if (isEnabled() && (model.isRollover() || model.isArmed())) {
            Graphics2D g2d = (Graphics2D) g;
            int h = getHeight();
            // Pressed means the mouse is held down over the button, so the gradient flips and is
            // light at the bottom.
            boolean pressed = model.isArmed() && model.isPressed();
            g2d.setPaint(new GradientPaint(0, 0, pressed ? new Color(226, 229, 233) : Color.WHITE,
                    0, h, pressed ? Color.WHITE : new Color(226, 229, 233)));
            g2d.fillRoundRect(0, 0, getWidth() - 1, h - 1, 4, 4);
            g2d.setColor(new Color(177, 181, 186));
            g2d.drawRoundRect(0, 0, getWidth() - 1, h - 1, 4, 4);
        }
        super.paintComponent(g);
    }
}
