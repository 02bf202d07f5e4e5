/*
 * Lets the user resize an undecorated frame. Mouse moves over the root pane pick a resize cursor
 * from a 5-pixel band along each edge. A press records the screen point and the frame bounds, and
 * each drag rebuilds the bounds from those start values and the pointer's offset. The cursor
 * chosen by the last move decides which edges a drag changes.
 */
package com.brabeza.ui;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

/** Resizes an undecorated window by dragging its edges and corners. */
public class FrameEdgeResizer extends MouseAdapter {
    private static final int EDGE = 5;
    private final JFrame frame;
    private int cursor = Cursor.DEFAULT_CURSOR;
    private Point start;
    private Rectangle startBounds;

    public FrameEdgeResizer(JFrame frame) {
        this.frame = frame;
        frame.getRootPane().addMouseListener(this);
        frame.getRootPane().addMouseMotionListener(this);
    }

    /**
     * Corners are tested before single edges: in an 800×600 frame, the point (797, 598) is both
     * east and south, so it gives the south-east cursor.
     */
    private int cursorAt(Point p) {
        int w = frame.getWidth(), h = frame.getHeight();
        boolean west = p.x < EDGE, east = p.x >= w - EDGE, north = p.y < EDGE, south = p.y >= h - EDGE;
        if (south && east) return Cursor.SE_RESIZE_CURSOR;
        if (south && west) return Cursor.SW_RESIZE_CURSOR;
        if (north && east) return Cursor.NE_RESIZE_CURSOR;
        if (north && west) return Cursor.NW_RESIZE_CURSOR;
        if (south) return Cursor.S_RESIZE_CURSOR;
        if (north) return Cursor.N_RESIZE_CURSOR;
        if (east) return Cursor.E_RESIZE_CURSOR;
        if (west) return Cursor.W_RESIZE_CURSOR;
        return Cursor.DEFAULT_CURSOR;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        cursor = cursorAt(e.getPoint());
        frame.getRootPane().setCursor(Cursor.getPredefinedCursor(cursor));
    }

    @Override
    public void mousePressed(MouseEvent e) {
        start = e.getLocationOnScreen();
        startBounds = frame.getBounds();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (cursor == Cursor.DEFAULT_CURSOR) {
            return;
        }
        // Offsets are measured from the press point and applied to the saved start bounds, so each
        // drag event replaces the previous change instead of adding to it.
        int dx = e.getXOnScreen() - start.x, dy = e.getYOnScreen() - start.y;
        Rectangle r = new Rectangle(startBounds);
        if (cursor == Cursor.W_RESIZE_CURSOR || cursor == Cursor.NW_RESIZE_CURSOR || cursor == Cursor.SW_RESIZE_CURSOR) {
            // The west edge shifts x and shrinks width by the same amount, so the east edge stays
            // put; the north edge works the same way below.
            r.x += dx;
            r.width -= dx;
        }
        if (cursor == Cursor.E_RESIZE_CURSOR || cursor == Cursor.NE_RESIZE_CURSOR || cursor == Cursor.SE_RESIZE_CURSOR) {
            r.width += dx;
        }
        if (cursor == Cursor.N_RESIZE_CURSOR || cursor == Cursor.NW_RESIZE_CURSOR || cursor == Cursor.NE_RESIZE_CURSOR) {
            r.y += dy;
            r.height -= dy;
        }
        if (cursor == Cursor.S_RESIZE_CURSOR || cursor == Cursor.SW_RESIZE_CURSOR || cursor == Cursor.SE_RESIZE_CURSOR) {
            r.height += dy;
        }
        // A change that would take either side below the frame's minimum size is dropped whole,
        // and the last accepted bounds stay.
        if (r.width >= frame.getMinimumSize().width && r.height >= frame.getMinimumSize().height) {
            frame.setBounds(r);
            frame.validate();
        }
    }
}
