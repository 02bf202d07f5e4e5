/*
 * Base for task shapes in the graph view, whose painting is recorded rather than drawn at once.
 * paintComponent takes a copy of the graphics, queues the title font and black, then calls
 * paintHover or paintNormal. Their drawing calls go through the Painter into two queues, with
 * coordinates already scaled by the view's canvas. finishPaint runs all fills, then all strokes,
 * and disposes the copy, so a subclass paint must end with it. Hover comes from mouse enter and
 * exit events, and hit testing follows the subclass shape.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * A task drawn as a shape in the graph view. Subclasses lay out and paint the shape in
 * unscaled coordinates through {@link #painter}, which applies the view's scale.
 */
public abstract class GraphNode extends JComponent {
    /**
     * Shared by every node; the node held here paints its fills darker, like a selected one.
     */
    public static GraphNode selectedNode;
    static boolean debugMode;

    public boolean selected;
    protected final GraphNodeContent item;
    protected final GraphView view;
    protected final Painter painter = new Painter();
    protected Font titleFont = new Font(Font.SANS_SERIF, Font.BOLD, 12);
    protected Font detailFont = new Font(Font.SANS_SERIF, Font.PLAIN, 11);
    protected Color textColor = new Color(50, 112, 154);
    protected Color normalFillColor = new Color(234, 237, 241);
    protected Color normalBorderColor = new Color(139, 144, 151);
    protected Color hoverFillColor = new Color(255, 244, 204);
    protected Color hoverBorderColor = new Color(221, 176, 66);
    protected int left, top, right, bottom;
    protected int[] shapeX, shapeY, offsetShapeX, offsetShapeY;
    private boolean hover;

    protected GraphNode(GraphNodeContent item, GraphView view) {
        this.item = item;
        this.view = view;
        setOpaque(false);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                hover = true;
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                hover = false;
                repaint();
            }
        });
    }

    public abstract int getNodeSize();

    public abstract int getNodeExtent();

    public abstract void paintShape(Graphics g, Color fill, Color border);

    public abstract boolean containsPoint(int x, int y);

    /**
     * Swing routes mouse events by contains, so the pointer counts as over the node only inside
     * its shape, and that also drives the hover state.
     */
    @Override
    public boolean contains(int x, int y) {
        return containsPoint(x, y);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // A copy is painted so that hint, font and colour changes stay off the caller's Graphics;
        // finishPaint disposes it.
        painter.graphics = (Graphics2D) g.create();
        // These go first in the stroke queue. The fills run before the strokes and set their own
        // colour, so this black is what lines and text start with.
        painter.setFont(true, titleFont);
        painter.setColor(true, Color.BLACK);
        if (hover) {
            paintHover(g);
        } else {
            paintNormal(g);
        }
    }

    public abstract void paintNormal(Graphics g);

    public void paintHover(Graphics g) {
        paintShape(g, hoverFillColor, hoverBorderColor);
    }

    /** Sets the pen to the border colour; the outline's fill is drawn under everything else. */
    protected void drawBackground(int x, int y, int x2, Color border) {
        painter.setColor(true, border);
    }

    /** Ends a paint: draws what was painted, the fills first, and releases the graphics. */
    protected void finishPaint() {
        if (painter.graphics != null) {
            // Fills run before strokes, so outlines and text land on top of every shape's fill.
            painter.render();
            painter.graphics.dispose();
            painter.graphics = null;
        }
    }

    /** The text cut (with no marker) to what fits in the width. */
    protected String truncateText(FontMetrics fm, Graphics g, String text, int width) {
        // Characters are dropped from the end one at a time until the rest fits. At 7 pixels per
        // character and a width of 30, "Schedule" keeps "Sche" (28 pixels). If nothing fits, the
        // result is empty.
        int end = text.length();
        while (end > 0 && fm.stringWidth(text.substring(0, end)) > width) {
            end--;
        }
        return text.substring(0, end);
    }

    /** A length in the view's scale. */
    protected int scale(int value) {
        return view.getCanvas().scale(value);
    }

    /**
     * Draws in node coordinates, scaled, once the paint is finished: the shapes' fills (in the node's
     * fill colour, darker when selected) under the lines and texts. The flag asks for smooth drawing.
     */
    protected class Painter {
        Graphics2D graphics;
        private final List<Runnable> fills = new ArrayList<>();
        private final List<Runnable> strokes = new ArrayList<>();

        private Graphics2D g(boolean smooth) {
            // The hint is set on every queued call because it stays on the shared Graphics between
            // calls.
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    smooth ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
            return graphics;
        }

        /**
         * Scales the first n values; an array shorter than n throws.
         */
        private int[] scaled(int[] values, int n) {
            int[] result = new int[n];
            for (int i = 0; i < n; i++) {
                result[i] = scale(values[i]);
            }
            return result;
        }

        void render() {
            fills.forEach(Runnable::run);
            strokes.forEach(Runnable::run);
            fills.clear();
            strokes.clear();
        }

        public void setFont(boolean smooth, Font font) {
            // scale(100)/100 gives the view factor to two decimal places: if scale(100) is 150, a
            // 12-point font becomes 18 points.
            Font scaled = font.deriveFont(font.getSize2D() * scale(100) / 100f);
            strokes.add(() -> graphics.setFont(scaled));
        }

        public void setColor(boolean smooth, Color color) {
            strokes.add(() -> graphics.setColor(color));
        }

        public void drawString(boolean smooth, String text, int x, int y) {
            int sx = scale(x), sy = scale(y);
            if (text != null) {
                strokes.add(() -> g(smooth).drawString(text, sx, sy));
            }
        }

        public void drawLine(boolean smooth, int x1, int y1, int x2, int y2) {
            int[] p = {scale(x1), scale(y1), scale(x2), scale(y2)};
            strokes.add(() -> g(smooth).drawLine(p[0], p[1], p[2], p[3]));
        }

        public void fillPolygon(boolean smooth, int[] xs, int[] ys, int n) {
            int[] x = scaled(xs, n), y = scaled(ys, n);
            // The fill colour is fixed when queued: the hover or normal colour, darkened if the
            // node is selected by its own flag, by the shared selectedNode or by its item.
            Color fill = hover ? hoverFillColor : normalFillColor;
            Color color = selected || GraphNode.this == selectedNode || item.isSelected() ? fill.darker() : fill;
            fills.add(() -> {
                g(smooth).setColor(color);
                graphics.fillPolygon(x, y, n);
            });
        }

        public void drawPolygon(boolean smooth, int[] xs, int[] ys, int n) {
            int[] x = scaled(xs, n), y = scaled(ys, n);
            strokes.add(() -> g(smooth).drawPolygon(x, y, n));
        }
    }
}
