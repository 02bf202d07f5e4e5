package com.brabeza;

/** One predecessor of a task. */
public class PredecessorEntry {
    private final Record record;

    PredecessorEntry(Record record) {
        this.record = record;
    }

    public Record getRecord() {
        return record;
    }
}
