package com.brabeza.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

public class MeterShape extends GraphNode {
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
    public int getShapeWidth()
    {
        return shapeWidth;
    }
    @Override
    public int getShapeHeight()
    {
        return shapeHeight;
    }

    public MeterShape(RibbonContext context, GraphView model) {
        super(context, model);
        firstLineOffset = 10;
        secondLineOffset = 5;
        labelWidth = 20;
        useAltPolygon = false;
        hitPolygon = null;
        this.model = null;
        setPreferredSize(new Dimension(shapeWidth, shapeHeight));
        originX = 37;
        rightX = originX + 180;
        bottomY = originY + 74;
    }

    public void paintLabels(Graphics g)
    {
        boolean debug = GraphNode.debugMode;
        int middleY = 10;
        int inProgressVerticalOffset = 15;
        int percentageVerticalOffset = 35;
        int textMargin = 85;

        String message = progress.getMessage();
        FontMetrics fm = this.getFontMetrics(font);
        String firstLabel = "";

        if (message != null) {
            firstLabel = fitText(fm, g, message, 220 - textMargin);
            if (debug)
                message = "";
        } else {
            message = "";
        }

        String secondLabel = message.substring(firstLabel.length(), message.length());
        if(secondLabel.length() > firstLabel.length())
            secondLabel = secondLabel.substring(1, firstLabel.length());

        // One line when the whole message fits, otherwise two lines around the middle
        if (secondLabel.length() == 0) {
            paintHelper.drawString(true, firstLabel, originX + (180 - labelWidth) / 2, originY + 37 - middleY);
        }
        if (secondLabel.length() != 0 || debug) {
            paintHelper.drawString(true, firstLabel, originX + (180 - labelWidth) / 2, originY + 37 - middleY - firstLineOffset);
            paintHelper.drawString(true, secondLabel, originX + (180 - labelWidth) / 2, originY + 37 - middleY + secondLineOffset);
        }

        paintHelper.setColor(true, textColor);
        paintHelper.drawString(true, varstrs[1] + progress.getStatusText(), originX + 90, originY + 37 + inProgressVerticalOffset);
        paintHelper.drawString(true, varstrs[0] + progress.getDetailText(), originX + 90, originY + 37 + percentageVerticalOffset);

        paintHelper.setColor(true, Color.BLACK);
        paintHelper.setFont(true, font);
    }

    @Override
    public void paintPressed(Graphics g) {
        int turnOffset = 1;
        useAltPolygon = true;
        xPoints = new int[] { originX, rightX, rightX + 37, rightX, originX, originX - 37 };
        yPoints = new int[] { originY + turnOffset, originY + turnOffset,
                originY + 37 + turnOffset, bottomY + turnOffset, bottomY + turnOffset,
                originY + 37 + turnOffset };
        paintShape(g, fillColor, borderColor);
    }

    @Override
    public void paintShape(Graphics g, Color c, Color b) {
        boolean debug = GraphNode.debugMode;
        int pointCount = 6;

        polyX = new int[] { originX, rightX, rightX + 37, rightX, originX, originX - 37 };
        polyY = new int[] { originY, originY, originY + 37, bottomY, bottomY, originY + 37 };

        paintLabels(g);

        paintHelper.fillPolygon(true, polyX, polyY, pointCount);
        hitPolygon = new Polygon(polyX, polyY, pointCount);
        if (useAltPolygon) {
            paintHelper.fillPolygon(true, xPoints, yPoints, pointCount);
            hitPolygon = new Polygon(xPoints, yPoints, pointCount);
        }

        paintHelper.drawLine(true, originX, originY + 37, rightX, originY + 37);
        paintHelper.drawLine(true, originX, 20 + originY + 37, rightX, 20 + originY + 37);

        drawProgressLines();

        paintHelper.setColor(true, b);
        paintHelper.drawPolygon(true, polyX, polyY, pointCount);
        restoreState();

        if(debug)
            AppState.inProgress = !AppState.inProgress;
    }

    @Override
    public boolean containsPoint(int x, int y) {
        boolean debug = GraphNode.debugMode;
        if (hitPolygon == null) {
            return false;
        }

        Polygon p = new Polygon(hitPolygon.xpoints, hitPolygon.ypoints, 6);
        int i = 0;

        while (true) {
            if (i < p.xpoints.length) {
                p.xpoints[i] = this.transform(p.xpoints[i]);
                if(debug)
                    break;

                p.ypoints[i] = this.transform(p.ypoints[i]);
                ++i;
                if(!debug)
                    continue;
            }
            break;
        }

        return p.contains(x, y);
    }

    private void drawProgressLines() {
        if (progress.getPercent() == 100) {
            paintHelper.drawLine(true, originX, originY, rightX, bottomY);
            paintHelper.drawLine(true, originX, bottomY, rightX, originY);
        }

        if (progress.getPercent() > 0 && progress.getPercent() < 100)
            paintHelper.drawLine(true, originX, originY, rightX, bottomY);
    }

    // Decodes the XOR-obfuscated string constants
    private static String decode(String s) {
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
        varstrs = new String[] { decode(""), decode("") };
        baseOffset = 87;
        shapeWidth = 180 + baseOffset;
        shapeHeight = 76;
    }
}
