/*
 * Draws a picture by replaying a saved list of steps, so the picture is built once and not again
 * on each repaint. The add methods append steps in call order, and paint or render runs them in
 * that order. A font or color step therefore affects every text or line step recorded after it.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * A recorded list of drawing steps, built once and painted on every repaint.
 * The leading flag of each add method asks for the step to be antialiased.
 */
public class DrawList {
    /**
     * Each step holds the arguments it was given when it was added, so later changes to the
     * caller's variables do not reach it.
     */
    private final ArrayList<Consumer<Graphics2D>> steps = new ArrayList<>();

    /**
     * Clear before a rebuild; otherwise the new steps are drawn after the old ones.
     */
    public void clear() {
        steps.clear();
    }

    /**
     * Reads the antialiasing hint before the step and, when one was set, puts it back afterwards,
     * so smoothing applies only to the wrapped step.
     */
    private void add(boolean smooth, Consumer<Graphics2D> step) {
        steps.add(g -> {
            Object old = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            if (smooth)
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            step.accept(g);
            if (old != null)
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, old);
        });
    }

    public void addFont(boolean smooth, Font font) {
        add(smooth, g -> g.setFont(font));
    }

    public void addColor(boolean smooth, Color color) {
        add(smooth, g -> g.setColor(color));
    }

    /**
     * A null text adds no step at all.
     */
    public void addText(boolean smooth, String text, float x, float y) {
        if (text != null)
            add(smooth, g -> g.drawString(text, x, y));
    }

    public void addString(boolean smooth, String text, float x, float y) {
        addText(smooth, text, x, y);
    }

    public void addLine(boolean smooth, float x1, float y1, float x2, float y2) {
        add(smooth, g -> g.draw(new Line2D.Float(x1, y1, x2, y2)));
    }

    public void addImage(boolean smooth, Image image, int x, int y, ImageObserver observer) {
        add(smooth, g -> g.drawImage(image, x, y, observer));
    }

    /** Draws text turned by angle (radians) around the point (rx, ry). */
    public void addRotatedString(boolean smooth, String text, double x, double y, double angle, Font font,
            double rx, double ry) {
        // The step restores the transform and font afterwards, so steps that follow are neither
        // rotated nor drawn in this font.
        if (text != null)
            add(smooth, g -> {
                AffineTransform old = g.getTransform();
                Font oldFont = g.getFont();
                g.rotate(angle, rx, ry);
                g.setFont(font);
                g.drawString(text, (float) x, (float) y);
                g.setFont(oldFont);
                g.setTransform(old);
            });
    }

    public void paint(Graphics2D g) {
        for (Consumer<Graphics2D> step : steps)
            step.accept(g);
    }

    public void render(Graphics2D g) {
        paint(g);
    }
}
