package com.brabeza.ui;

import java.util.List;

import com.brabeza.Record;
import com.brabeza.ResourceEntry;

/** Told when a document opens or closes, when records are added under a record, and when resources load. */
public interface RecordChangeListener {
    void onOpen();

    void onClose();

    void onItemsChanged(Record parent, List<Record> added);

    void onEventsLoaded(List<ResourceEntry> entries);
}
