package com.brabeza.ui;

import org.mpxj.Resource;
import org.mpxj.ResourceAssignment;

import com.brabeza.Record;

/** The resources assigned to the detail panel's task: ID, name, units, and the resource's unique id in the hidden column 3. */
class ResourceTableModel extends DetailTableModel {
    ResourceTableModel(ActivityDetailPanel listener) {
        super(listener);
    }

    void clear() {
        rows.clear();
        fireTableDataChanged();
    }

    void setRecord(Record record) {
        rows.clear();
        if (record != null) {
            for (ResourceAssignment assignment : record.getItem().getResourceAssignments()) {
                Resource r = assignment.getResource();
                if (r != null) {
                    rows.add(new Object[]{r.getID(), r.getName(), assignment.getUnits(), r.getUniqueID()});
                }
            }
        }
        fireTableDataChanged();
    }
}
