/*
 * Draws an ordinary task of the graph view as a six-sided node: a 180-pixel-wide box with points
 * 37 pixels out on both sides, a one- or two-line description in its upper half, two value lines
 * below, and diagonals marking progress. paintNormal prepares a copy of the outline one pixel
 * lower, and paintShape fills the shape, keeps the filled polygon for containsPoint, then draws
 * labels, divider lines and border. The static block sets the node's footprint, which getNodeSize
 * and getNodeExtent report to the graph.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

public class TaskNode extends GraphNode {
    private int firstLineOffset;
    private int secondLineOffset;
    private int labelWidth;
    private boolean useAltPolygon;
    private static int baseOffset;
    public static int shapeWidth;
    public static int shapeHeight;
    private Polygon hitPolygon;
    public GraphView model;
    private static final String[] varstrs;

    @Override
    public int getNodeSize()
    {
        return shapeWidth;
    }
    @Override
    public int getNodeExtent()
    {
        return shapeHeight;
    }

    public TaskNode(GraphNodeContent item, GraphView view) {
        super(item, view);
        firstLineOffset = 10;
        secondLineOffset = 5;
        labelWidth = 20;
        useAltPolygon = false;
        hitPolygon = null;
        this.model = null;
        setPreferredSize(new Dimension(shapeWidth, shapeHeight));
        // left is 37 so the left point at left - 37 lands at x 0; the box ends at 217 and the
        // right point at 254, inside the 267-pixel width.
        left = 37;
        right = left + 180;
        // The body is 74 pixels tall, with the side points at its middle, 37 below top.
        bottom = top + 74;
    }

    public void paintLabels(Graphics g)
    {
        boolean debug = GraphNode.debugMode;
        int middleY = 10;
        int inProgressVerticalOffset = 15;
        int percentageVerticalOffset = 35;
        int textMargin = 85;

        String message = item.getDescription();
        FontMetrics fm = this.getFontMetrics(titleFont);
        String firstLabel = "";

        if (message != null) {
            // The first line holds as much of the description as fits in 220 - 85 = 135 pixels of
            // the title font.
            firstLabel = truncateText(fm, g, message, 220 - textMargin);
            if (debug)
                message = "";
        } else {
            message = "";
        }

        // Whatever the first line could not hold.
        String secondLabel = message.substring(firstLabel.length(), message.length());
        if(secondLabel.length() > firstLabel.length())
            secondLabel = secondLabel.substring(1, firstLabel.length());

        // One line when the whole message fits, otherwise two lines around the middle
        if (secondLabel.length() == 0) {
            // Centred text starts at left + (180 - 20) / 2, x 117 for left 37, at top + 27.
            painter.drawString(true, firstLabel, left + (180 - labelWidth) / 2, top + 37 - middleY);
        }
        if (secondLabel.length() != 0 || debug) {
            // Two lines go at top + 17 and top + 32, around the single-line position.
            painter.drawString(true, firstLabel, left + (180 - labelWidth) / 2, top + 37 - middleY - firstLineOffset);
            painter.drawString(true, secondLabel, left + (180 - labelWidth) / 2, top + 37 - middleY + secondLineOffset);
        }

        painter.setColor(true, textColor);
        // Value lines sit at left + 90 (x 127), 52 and 72 pixels below top, under the divider
        // lines.
        painter.drawString(true, varstrs[1] + item.getTopLeftValue(), left + 90, top + 37 + inProgressVerticalOffset);
        painter.drawString(true, varstrs[0] + item.getTopRightValue(), left + 90, top + 37 + percentageVerticalOffset);

        painter.setColor(true, Color.BLACK);
        painter.setFont(true, titleFont);
    }

    @Override
    public void paintNormal(Graphics g) {
        int turnOffset = 1;
        useAltPolygon = true;
        // The outline's six vertices with every Y one pixel lower.
        offsetShapeX = new int[] { left, right, right + 37, right, left, left - 37 };
        offsetShapeY = new int[] { top + turnOffset, top + turnOffset,
                top + 37 + turnOffset, bottom + turnOffset, bottom + turnOffset,
                top + 37 + turnOffset };
        paintShape(g, normalFillColor, normalBorderColor);
    }

    @Override
    public void paintShape(Graphics g, Color c, Color b) {
        boolean debug = GraphNode.debugMode;
        int pointCount = 6;

        // Clockwise from the top-left corner: (37, top), (217, top), (254, top + 37), (217,
        // bottom), (37, bottom), (0, top + 37).
        shapeX = new int[] { left, right, right + 37, right, left, left - 37 };
        shapeY = new int[] { top, top, top + 37, bottom, bottom, top + 37 };

        painter.fillPolygon(true, shapeX, shapeY, pointCount);
        // The filled polygon becomes the hit area, so mouse tests match the drawn outline.
        hitPolygon = new Polygon(shapeX, shapeY, pointCount);
        if (useAltPolygon) {
            painter.fillPolygon(true, offsetShapeX, offsetShapeY, pointCount);
            hitPolygon = new Polygon(offsetShapeX, offsetShapeY, pointCount);
        }

        paintLabels(g);

        // Splits the node at its middle and 20 pixels below, separating the description from the
        // value lines.
        painter.drawLine(true, left, top + 37, right, top + 37);
        painter.drawLine(true, left, 20 + top + 37, right, 20 + top + 37);

        drawProgressLines();

        painter.setColor(true, b);
        painter.drawPolygon(true, shapeX, shapeY, pointCount);
        finishPaint();

        if(debug)
            AppState.inProgress = !AppState.inProgress;
    }

    @Override
    public boolean containsPoint(int x, int y) {
        boolean debug = GraphNode.debugMode;
        // Not painted yet, so no point can hit the node.
        if (hitPolygon == null) {
            return false;
        }

        // Outside debug mode each of the six vertices is scaled to the view's zoom before the
        // test.
        Polygon p = new Polygon(hitPolygon.xpoints, hitPolygon.ypoints, 6);
        int i = 0;

        while (true) {
            if (i < p.xpoints.length) {
                p.xpoints[i] = this.scale(p.xpoints[i]);
                if(debug)
                    break;

                p.ypoints[i] = this.scale(p.ypoints[i]);
                ++i;
                if(!debug)
                    continue;
            }
            break;
        }

        return p.contains(x, y);
    }

    private void drawProgressLines() {
        // Complete progress gets both diagonals, a cross; partial progress from 1 to 99 gets one;
        // 0 gets none.
        if (item.getProgress() == 100) {
            painter.drawLine(true, left, top, right, bottom);
            painter.drawLine(true, left, bottom, right, top);
        }

        if (item.getProgress() > 0 && item.getProgress() < 100)
            painter.drawLine(true, left, top, right, bottom);
    }

    // Decodes the XOR-obfuscated string constants
    private static String decode(String s) {
        // Each call restarts the key at position zero, so every string is decoded independently.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 22;
                    break;
                case 1:
                    mask = 88;
                    break;
                case 2:
                    mask = 104;
                    break;
                case 3:
                    mask = 121;
                    break;
                default:
                    mask = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    static {
        // paintLabels puts entry 1 before the first value line and entry 0 before the second.
        varstrs = new String[] { decode(""), decode("") };
        baseOffset = 87;
        // 180 + 87 = 267, the box width plus room for both side points.
        shapeWidth = 180 + baseOffset;
        // The 74-pixel body plus 2.
        shapeHeight = 76;
    }
}
