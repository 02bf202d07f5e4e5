package com.brabeza;

import java.util.LinkedList;

/** The predecessors of a task (column 9). */
public class ChildList {
    private final LinkedList<ChildEntry> entries = new LinkedList<>();

    public LinkedList<ChildEntry> getEntries() {
        return entries;
    }
}
