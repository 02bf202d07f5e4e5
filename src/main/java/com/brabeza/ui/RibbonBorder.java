/*
 * Paints a one-pixel frame on the component's edge. It draws either four lines, each in its own
 * colour, or, when arc is positive, one antialiased rounded rectangle in the bottom colour only.
 * The insets reserve that line plus the extra inset on every side.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/** A ribbon border: one colour per side (top, left, bottom, right), square or rounded corners. */
public class RibbonBorder extends AbstractBorder {
    protected final int inset;
    protected final Color top, left, bottom, right;
    /**
     * The constructor leaves this at 0, giving square corners, unless a subclass or package code
     * assigns it.
     */
    protected int arc;

    public RibbonBorder(RibbonView owner, int inset, Color top, Color left, Color bottom, Color right) {
        this.inset = inset;
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // Drawing on a copy keeps the antialiasing hint and colours from leaking into the caller's
        // Graphics; the copy is disposed at the end.
        Graphics2D g2d = (Graphics2D) g.create();
        // x2 and y2 are the last pixel column and row, since width and height count pixels.
        int x2 = x + width - 1, y2 = y + height - 1;
        if (arc > 0) {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setColor(bottom);
            g2d.drawRoundRect(x, y, width - 1, height - 1, arc, arc);
        } else {
            g2d.setColor(top);
            g2d.drawLine(x, y, x2, y);
            g2d.setColor(left);
            g2d.drawLine(x, y, x, y2);
            g2d.setColor(bottom);
            g2d.drawLine(x, y2, x2, y2);
            g2d.setColor(right);
            g2d.drawLine(x2, y, x2, y2);
        }
        g2d.dispose();
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // Example: an inset of 2 gives 3 pixels on each side, 1 of them for the line.
        insets.top = insets.left = insets.bottom = insets.right = 1 + inset;
        return insets;
    }
}
