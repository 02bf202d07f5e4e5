/*
 * Holds one milestone's date, label and track offset. Its natural order sorts markers along the
 * track, and the recordId argument is not kept.
 */
package com.brabeza.ui;

import java.util.Date;

/** One milestone on the timeline: date, label, offset on the track; sorted by offset. */
public class EventMarker implements Comparable<EventMarker> {
    private final Date date;
    private final String label;
    private final float offset;

    public EventMarker(Date date, String label, float offset, int recordId) {
        this.date = date;
        this.label = label;
        this.offset = offset;
    }

    public Date getDate() {
        return date;
    }

    public String getLabel() {
        return label;
    }

    public float getOffset() {
        return offset;
    }

    @Override
    public int compareTo(EventMarker other) {
        // Markers are ordered by offset first and by date when offsets are equal. Two markers at
        // offset 2.0 are ordered with the earlier date first.
        int c = Float.compare(offset, other.offset);
        return c != 0 ? c : date.compareTo(other.date);
    }
}
