/*
 * Reuses the predecessor table's model for the successors of the detail panel's task: it overrides
 * only which relations of the task are listed and which end of each relation is shown.
 */
package com.brabeza.ui;

import java.util.List;

import org.mpxj.Relation;
import org.mpxj.Task;

/** The successors of the detail panel's task. */
class SuccessorTableModel extends PredecessorTableModel {
    SuccessorTableModel(ActivityDetailPanel listener) {
        super(listener);
    }

    @Override
    List<Relation> relations(Task task) {
        return task.getSuccessors();
    }

    @Override
    Task other(Relation relation) {
        return relation.getSuccessorTask();
    }
}
