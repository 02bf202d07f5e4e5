package com.brabeza.ui;

import java.util.Date;
import java.util.Vector;

import com.brabeza.Record;

/**
 * Joins the timeline page's parts: the shown date range, the chosen records (the milestones drawn),
 * the orientation and the show-today option, each told to the registered listeners.
 */
public class EventBus {
    /** Never set: while false, the timeline page's parts take their normal paths. */
    public static boolean compatMode = false, passThrough = false;

    private static final EventBus instance = new EventBus();

    private final Vector<DateRangeListener> rangeListeners = new Vector<>();
    private final Vector<SettingsListener> settingsListeners = new Vector<>();
    private final Vector<RepaintListener> repaintListeners = new Vector<>();
    private final Vector<Record> items = new Vector<>();

    public static EventBus getInstance() {
        return instance;
    }

    public void addDateRangeListener(DateRangeListener l) {
        rangeListeners.add(l);
    }

    public void addSettingsListener(SettingsListener l) {
        settingsListeners.add(l);
    }

    public void addRepaintListener(RepaintListener l) {
        repaintListeners.add(l);
    }

    /** Sets the shown range; notify tells the listeners. */
    public void setDateRange(Date start, Date end, boolean notify) {
        if (notify)
            for (DateRangeListener l : new Vector<>(rangeListeners))
                l.setDateRange(start, end);
    }

    public void setOrientation(Orientation orientation, boolean notify) {
        if (notify)
            for (SettingsListener l : new Vector<>(settingsListeners))
                l.setOrientation(orientation);
    }

    /** The show-today option. */
    public void setShowToday(boolean showToday) {
        for (SettingsListener l : new Vector<>(settingsListeners))
            l.setShowToday(showToday);
    }

    /** The chosen records; the record picker edits this vector and hands it back through setData. */
    public Vector<Record> getItems() {
        return items;
    }

    /** Takes the chosen records and tells the listeners. */
    public void setData(Vector<Record> records) {
        if (records != items) {
            items.clear();
            items.addAll(records);
        }
        for (RepaintListener l : new Vector<>(repaintListeners))
            l.setData(items);
    }
}
