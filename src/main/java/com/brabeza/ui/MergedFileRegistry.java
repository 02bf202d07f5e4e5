/*
 * A process-wide singleton. It holds a copy of the resource entries registered for each record,
 * keyed by record identity, and one growing list of dependency links. Every method synchronizes on
 * the instance.
 */
package com.brabeza.ui;

import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.brabeza.DependencyLink;
import com.brabeza.Record;
import com.brabeza.ResourceEntry;

/** Keeps what the merged subproject files brought in: their entries by subproject row, and their links. */
public class MergedFileRegistry {
    private static final MergedFileRegistry instance = new MergedFileRegistry();

    /**
     * IdentityHashMap compares keys by reference, so two equal but distinct Record objects keep
     * separate lists.
     */
    private final Map<Record, List<ResourceEntry>> entries = new IdentityHashMap<>();
    private final LinkedList<DependencyLink> links = new LinkedList<>();
    /**
     * Nesting depth of beginUpdate calls; each endUpdate lowers it by one.
     */
    private int updates = 0;

    public static MergedFileRegistry getInstance() {
        return instance;
    }

    public synchronized void beginUpdate() {
        updates++;
    }

    public synchronized void endUpdate() {
        updates--;
    }

    public synchronized void register(Record record, List<ResourceEntry> list) {
        // A second register for the same record replaces its list. The list is copied, so later
        // changes to the caller's list don't reach the registry.
        entries.put(record, new LinkedList<>(list));
    }

    public synchronized void addLinks(List<DependencyLink> list) {
        links.addAll(list);
    }
}
