package com.brabeza;

import java.util.LinkedList;

/** The predecessors of a task (column 9). */
public class PredecessorList {
    private final LinkedList<PredecessorEntry> entries = new LinkedList<>();

    public LinkedList<PredecessorEntry> getEntries() {
        return entries;
    }
}
