package com.brabeza;

/** One predecessor of a task. */
public class ChildEntry {
    private final Record record;

    ChildEntry(Record record) {
        this.record = record;
    }

    public Record getRecord() {
        return record;
    }
}
