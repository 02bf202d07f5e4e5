package com.brabeza;

import org.mpxj.TaskMode;

/** Scheduling mode of a task: REGULAR (auto scheduled) or MANUAL. */
public enum SchedulingMode {
    REGULAR, MANUAL;

    static SchedulingMode of(TaskMode mode) {
        return mode == TaskMode.MANUALLY_SCHEDULED ? MANUAL : REGULAR;
    }
}
