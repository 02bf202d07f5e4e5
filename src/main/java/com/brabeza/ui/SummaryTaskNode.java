/*
 * Draws a summary task of the graph view as a parallelogram whose top edge sits 40 pixels right of
 * its bottom edge, with the description and five value lines inside, progress diagonals, and a
 * polygon kept for mouse hit tests. Each paint first lays the shape out at fixed node coordinates,
 * then paintShape fills it, remembers the filled polygon as the hit area, shifts left and top
 * inward and draws the text. containsPoint tests against that remembered polygon after scaling it,
 * so it only reports hits once the node has been painted.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

public class SummaryTaskNode extends GraphNode {

    /**
     * Used as both the preferred width and height of every summary node, and reported to the graph
     * as the node size.
     */
    public static int size = 267;

    private static int base = 2;


    /**
     * The 74-pixel shape height plus base: 2 + 74 = 76.
     */
    public static int extent = base + 74;


    @Override
    public int getNodeSize() {
        return size;
    }


    @Override
    public int getNodeExtent() {
        return extent;
    }


    private Polygon hitArea = null;
    private boolean active = true;



    public SummaryTaskNode(GraphNodeContent item, GraphView view) {
        super(item, view);
        setPreferredSize(new Dimension(size, size));
    }


    public void drawInfo(Graphics g) {
        // Descriptions wider than 220 - 85 = 135 pixels in the title font are truncated before
        // drawing.
        int maxWidth = 220 - 85;
        FontMetrics fm = getFontMetrics(titleFont);
        String descr = item.getDescription();
        if (descr != null) {
            descr = truncateText(fm, g, descr, maxWidth);
        }
        painter.drawString(true, descr, left, top);
        painter.setFont(true, detailFont);
        // Second value column, 90 pixels right of the first; right is reused here as a text
        // position, not the shape edge.
        right = left + 30 * 3;
        int ydelta = 18;
        // With left and top already shifted by paintShape (20 + 25 = 45, 0 + 18 = 18), the
        // description sits at y 18 and the value rows at y 36, 54 and 72.
        bottom = top + ydelta;
        // The strings entries are prefixes: 1 and 0 head the first row, 5 and 3 the second, and 2
        // and 4 wrap the progress value.
        painter.drawString(true, strings[1] + item.getTopLeftValue(), left, bottom);
        painter.drawString(true, strings[0] + item.getTopRightValue(), right, bottom);
        painter.drawString(true, strings[5] + item.getMiddleLeftValue(), left, bottom + ydelta);
        painter.drawString(true, strings[3] + item.getMiddleRightValue(), right, bottom + ydelta);
        painter.drawString(true, strings[2] + item.getProgress() + strings[4], left, bottom + 2 * ydelta);
        painter.setColor(true, Color.BLACK);
        painter.setFont(true, titleFont);
    }


    @Override
    public void paintNormal(Graphics g) {
        // Runs before every paint because paintShape and drawInfo move left, top, right and
        // bottom; without it the shape would drift on each repaint.
        layoutShape();
        // Same vertices as shapeX, with the Y values one pixel lower; paintShape draws and
        // hit-tests this copy when the item is selected.
        offsetShapeX = new int[]{left + 16 + 4, right + 16 + 4, right - 16 - 4, left - 16 - 4};
        offsetShapeY = new int[]{top + 1, top + 1, bottom + 1, bottom + 1};
        paintShape(g, normalFillColor, normalBorderColor);
    }


    @Override
    public void paintHover(Graphics g) {
        layoutShape();
        paintShape(g, hoverFillColor, hoverBorderColor);
    }


    @Override
    public void paintShape(Graphics g, Color color, Color border) {

        // complete progress is crossed out, partial progress gets a single diagonal
        if (item.getProgress() == 100) {
            // The full cross: this diagonal runs from the top-left corner area down to the bottom,
            // and the next one back up.
            painter.drawLine(true, left + 16 + 4, top, left + 220 - 16 - 4, bottom);
            painter.drawLine(true, left + 16 + 4, top + 74, right - 16 - 4, top);
        }
        // Partial progress between 1 and 99 gets only the first diagonal; 0 draws none.
        if (item.getProgress() > 0 && item.getProgress() < 100) {
            painter.drawLine(true, left + 16 + 4, top, left + 220 - 16 - 4, bottom);
        }
        drawBackground(left, top, right, border);
        // Insets the text area by 25 pixels horizontally and 18 vertically; layoutShape restores
        // the values on the next paint.
        left += 2 * 12 + 1;
        top += 18;
        painter.fillPolygon(true, shapeX, shapeY, 4);
        // The hit area is the polygon actually filled, so mouse tests match what was drawn.
        hitArea = new Polygon(shapeX, shapeY, 4);
        if (item.isSelected()) {
            // A selected item fills the one-pixel-lower copy, and that copy becomes the hit area
            // instead.
            painter.fillPolygon(true, offsetShapeX, offsetShapeY, 4);
            hitArea = new Polygon(offsetShapeX, offsetShapeY, 4);
        }
        drawInfo(g);
        painter.setColor(true, border);
        painter.drawPolygon(true, shapeX, shapeY, 4);
        finishPaint();
    }


    private void layoutShape() {
        left = 4 * 5;
        top = 0;
        right = left + 220;
        bottom = top + 74;
        shapeX = new int[]{left + 16 + 4, right + 16 + 4, right - 16 - 4, left - 16 - 4};
        shapeY = new int[]{top, top, bottom, bottom};
    }


    @Override
    public boolean containsPoint(int x, int y) {
        // Nothing has been painted yet, so no point can hit the node.
        if (hitArea == null) {
            return false;
        }
        // hitArea holds unscaled node coordinates; each vertex is passed through scale so the test
        // matches the zoomed position of x, y.
        Polygon poly = new Polygon(hitArea.xpoints, hitArea.ypoints, 4);
        for (int i = 0; i < poly.xpoints.length; i++) {
            poly.xpoints[i] = scale(poly.xpoints[i]);
            poly.ypoints[i] = scale(poly.ypoints[i]);
        }
        return poly.inside(x, y);
    }


    // Strings are stored masked with a repeating five-value XOR key.
    private static String[] decodeStrings(String[] encoded) {
        // Each entry is processed on its own, so the key position restarts at index zero for every
        // string.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 81;
                        break;
                    case 1:
                        key = 110;
                        break;
                    case 2:
                        key = 72;
                        break;
                    case 3:
                        key = 53;
                        break;
                    default:
                        key = 97;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // Interned so equal decoded texts share one instance.
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }


    /**
     * Decoded once when the class loads; drawInfo reads indices 0 to 5 as the label prefixes of
     * its value lines.
     */
    private static final String strings[] = decodeStrings(new String[]{"", "", "", "", "", ""});
}
