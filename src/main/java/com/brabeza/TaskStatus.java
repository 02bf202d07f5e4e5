package com.brabeza;

/** Progress of a task, from its percent complete. */
public enum TaskStatus {
    NOT_STARTED, IN_PROGRESS, DONE;

    static TaskStatus of(int percentComplete) {
        return percentComplete >= 100 ? DONE : percentComplete > 0 ? IN_PROGRESS : NOT_STARTED;
    }
}
