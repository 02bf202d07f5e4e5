package com.brabeza;

import org.mpxj.TaskMode;

/** Scheduling mode of a task: REGULAR (auto scheduled) or MANUAL. */
public enum EntryKind {
    REGULAR, MANUAL;

    static EntryKind of(TaskMode mode) {
        return mode == TaskMode.MANUALLY_SCHEDULED ? MANUAL : REGULAR;
    }
}
