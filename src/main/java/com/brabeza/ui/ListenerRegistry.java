package com.brabeza.ui;

import java.util.ArrayList;
import java.util.List;

import com.brabeza.Record;
import com.brabeza.TextEntry;

/** Holds the record change listeners (table models, filter bars) and tells them of changes. */
public class ListenerRegistry {
    private static final ListenerRegistry instance = new ListenerRegistry();
    private final List<RecordChangeListener> listeners = new ArrayList<>();

    public static ListenerRegistry getInstance() {
        return instance;
    }

    public synchronized void register(RecordChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private synchronized List<RecordChangeListener> copy() {
        return new ArrayList<>(listeners);
    }

    /** Records were added under a parent (e.g. a linked file's tasks under its row). */
    public void fireItemsChanged(Record parent, List<Record> added) {
        for (RecordChangeListener l : copy()) {
            l.onItemsChanged(parent, added);
        }
    }

    /** Resources were loaded (e.g. from a linked file). */
    public void fireEventsLoaded(List<TextEntry> entries) {
        for (RecordChangeListener l : copy()) {
            l.onEventsLoaded(entries);
        }
    }
}
