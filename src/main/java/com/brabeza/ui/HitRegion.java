package com.brabeza.ui;

import java.awt.Rectangle;
import java.util.Collection;
import java.util.LinkedHashSet;

/** The icon area of a marker with the events grouped under it (too close to be drawn apart). */
public class HitRegion {
    private final EventMarker marker;
    private Rectangle bounds;
    private final LinkedHashSet<EventMarker> events = new LinkedHashSet<>();

    public HitRegion(EventMarker marker) {
        this.marker = marker;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public void setBounds(Rectangle bounds) {
        this.bounds = bounds;
    }

    /** Adds an event once: repaints add the same events again. */
    public void addEvent(EventMarker event) {
        events.add(event);
    }

    public Collection<EventMarker> getEvents() {
        return events;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HitRegion && ((HitRegion) o).marker == marker;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(marker);
    }
}
