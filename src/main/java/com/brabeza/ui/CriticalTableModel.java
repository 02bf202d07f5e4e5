package com.brabeza.ui;

import org.mpxj.Task;

/** The critical predecessors of the detail panel's task. */
class CriticalTableModel extends PredecessorTableModel {
    CriticalTableModel(ActivityDetailPanel listener) {
        super(listener);
    }

    @Override
    boolean accept(Task task) {
        return task.getCritical();
    }
}
