package com.brabeza.ui;

import com.brabeza.Record;

/** The subproject row whose file is being opened, until the merged file has loaded. */
class FileTracker {
    private Record record = null;

    FileTracker(AppState owner) {
    }

    void track(Record record) {
        this.record = record;
    }

    boolean isPending() {
        return record != null;
    }

    Record getRecord() {
        return record;
    }

    void clear() {
        record = null;
    }
}
