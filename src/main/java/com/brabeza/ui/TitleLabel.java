/*
 * Paints the label text turned a quarter turn counter-clockwise and centred in the component, and
 * paints nothing at all for null or empty text.
 */
package com.brabeza.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/** The page name, written upwards along the side strip of the page area. */
class TitleLabel extends JLabel {

    TitleLabel(RibbonView view) {
    }

    @Override
    protected void paintComponent(Graphics g) {
        String text = getText();
        if (text == null || text.isEmpty()) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.setColor(getForeground());
        g2d.setFont(getFont());
        int width = g2d.getFontMetrics().stringWidth(text);
        // After the -90° rotation, drawing x runs up the component, so -(height + width)/2 centres
        // the text along the height, and y centres it across the width, raised 2 pixels.
        g2d.rotate(-Math.PI / 2);
        g2d.drawString(text, -(getHeight() + width) / 2, (getWidth() + g2d.getFontMetrics().getAscent()) / 2 - 2);
        g2d.dispose();
    }
}
