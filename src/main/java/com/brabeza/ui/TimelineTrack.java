/*
 * Records the track outline as four black lines in a DrawList: two long edges labelWidth apart and
 * two end caps, laid along x in landscape and along y otherwise. Set the width, length and origin
 * before draw, since the widths start at zero and the origin at (0, 0).
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Point;

/**
 * Draws the timeline's track: the two edges of the label band (labelWidth wide) along the axis,
 * trackLength long from the origin, closed at both ends.
 */
public class TimelineTrack {
    private float labelWidth, trackLength;
    private Point origin = new Point();

    public void setLabelWidth(float labelWidth) {
        this.labelWidth = labelWidth;
    }

    public void setTrackLength(float trackLength) {
        this.trackLength = trackLength;
    }

    public void setOrigin(Point origin) {
        // Copies the point, so later changes to the caller's Point do not move the track.
        this.origin = new Point(origin);
    }

    public void draw(DrawList list, Orientation orientation) {
        float x = origin.x, y = origin.y;
        list.addColor(false, Color.black);
        // Any orientation other than LANDSCAPE takes the vertical branch.
        if (orientation == Orientation.LANDSCAPE) {
            list.addLine(false, x, y, x + trackLength, y);
            list.addLine(false, x, y + labelWidth, x + trackLength, y + labelWidth);
            list.addLine(false, x, y, x, y + labelWidth);
            list.addLine(false, x + trackLength, y, x + trackLength, y + labelWidth);
        } else {
            list.addLine(false, x, y, x, y + trackLength);
            list.addLine(false, x + labelWidth, y, x + labelWidth, y + trackLength);
            list.addLine(false, x, y, x + labelWidth, y);
            list.addLine(false, x, y + trackLength, x + labelWidth, y + trackLength);
        }
    }
}
