package com.brabeza.ui;

import java.util.List;

import org.mpxj.Relation;
import org.mpxj.Task;

import com.brabeza.Record;

/**
 * The predecessors of the detail panel's task: ID, name, lag, and the task's row key (its unique id with
 * the merge offset of the task's file) in the hidden column 3 (read back on a click). Base of the
 * critical-predecessor and successor tables.
 */
class PredecessorTableModel extends DetailTableModel {
    PredecessorTableModel(ActivityDetailPanel listener) {
        super(listener);
    }

    void setRecord(Record record) {
        rows.clear();
        if (record != null) {
            for (Relation relation : relations(record.getItem())) {
                Task task = other(relation);
                if (task != null && accept(task)) {
                    rows.add(new Object[]{task.getID(), task.getName(), relation.getLag(), task.getUniqueID() + record.getId() - record.getItem().getUniqueID()});
                }
            }
        }
        fireTableDataChanged();
    }

    List<Relation> relations(Task task) {
        return task.getPredecessors();
    }

    Task other(Relation relation) {
        return relation.getPredecessorTask();
    }

    boolean accept(Task task) {
        return true;
    }
}
