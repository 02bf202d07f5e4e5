package com.brabeza.ui;

import com.brabeza.Record;
import com.brabeza.Reference;
import com.brabeza.ResourceEntry;

/** The resources assigned to the detail panel's task: ID, name, units, and the resource's key in the hidden column 3. */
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
            for (Reference ref : record.getReferences()) {
                ResourceEntry r = ref.getTarget();
                rows.add(new Object[]{r.getIndex(), r.getName(), ref.getUnits(), r.getId()});
            }
        }
        fireTableDataChanged();
    }
}
