package com.brabeza.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.mpxj.Resource;
import org.mpxj.ResourceAssignment;

import com.brabeza.Record;

/** The resources assigned to the detail panel's task: ID, name, units, and the resource's unique id in the hidden column 3. */
class ResourceTableModel extends AbstractTableModel {
    private final List<Object[]> rows = new ArrayList<>();

    ResourceTableModel(ActivityDetailPanel listener) {
        addTableModelListener(listener);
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

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public String getColumnName(int column) {
        return "";
    }

    @Override
    public Object getValueAt(int row, int column) {
        return rows.get(row)[column];
    }
}
