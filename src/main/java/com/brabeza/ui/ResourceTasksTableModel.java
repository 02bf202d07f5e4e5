/*
 * Flattens a document into table rows using two vectors indexed by row: resources holds the row's
 * resource, and tasks holds null on a resource's own header row or the assigned task on the rows
 * after it. loadDocument and setData each store their input and call rebuild, which recomputes
 * both vectors from scratch and fires a full data change. getTasks turns a row into the tasks
 * whose work it stands for; the work column sums it here, and ResultTableModel uses it for its
 * per-period cells.
 */
package com.brabeza.ui;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.Document;
import com.brabeza.TimeAmount;
import com.brabeza.Record;
import com.brabeza.Reference;
import com.brabeza.ResourceEntry;

/**
 * Left table of page 2: for each shown resource a row with its name, followed by a row
 * per task it is assigned to (name, start, finish, work in hours).
 */
public class ResourceTasksTableModel extends AbstractTableModel {
    static boolean compact = false;
    static boolean active = false;
    /**
     * Value ids per column, passed to ColumnInfo.get for headers and to Record.getValue for cells;
     * the last column is never read directly but summed over getTasks.
     */
    private static final int[] COLUMNS = { 1, 2, 3, 183 };

    private Document document = null;
    private Vector<Integer> ids = null;
    /**
     * Grows in step with tasks, so both vectors always have the same size and row i means index i
     * in each.
     */
    private final Vector<ResourceEntry> resources = new Vector<ResourceEntry>();
    private final Vector<Record> tasks = new Vector<Record>(); // null on a resource's own row

    /**
     * Only the document is stored; rows are rebuilt with whatever id set setData last gave.
     */
    public void loadDocument(Document document, Object filter) {
        this.document = document;
        rebuild();
    }

    /** Shows the resources with these ids, or all of them for null. */
    public void setData(Vector ids) {
        this.ids = ids;
        rebuild();
    }

    private void rebuild() {
        resources.clear();
        tasks.clear();
        if (document != null) {
            for (ResourceEntry entry : document.getEntries()) {
                // A non-null id set drops entries whose id it lacks; null keeps every entry, and
                // an empty set keeps none.
                if (ids != null && !ids.contains(entry.getId())) continue;
                resources.add(entry);
                // This null marks the header row, which getTasks and getValueAt use to tell a
                // resource row from a task row.
                tasks.add(null);
                for (Object o : document.getRecords()) {
                    Record r = (Record) o;
                    if (r.getReferences() == null) continue;
                    // Each matching reference adds a row, so a record that references the same
                    // resource twice appears twice under it.
                    for (Reference ref : r.getReferences()) {
                        if (entry.getId().equals(ref.getTarget().getId())) {
                            resources.add(entry);
                            tasks.add(r);
                        }
                    }
                }
            }
        }
        fireTableDataChanged();
    }

    /** The tasks whose work row shows: the row's task, or all tasks of a resource row. */
    List<Record> getTasks(int row) {
        if (row < 0 || row >= tasks.size()) return Collections.emptyList();
        if (tasks.elementAt(row) != null) return Collections.singletonList(tasks.elementAt(row));
        Vector<Record> all = new Vector<Record>();
        // A resource row collects the rows after it until the next null. Example: rows R, t1, t2,
        // R2 give getTasks(0) = [t1, t2] and getTasks(1) = [t1].
        for (int i = row + 1; i < tasks.size() && tasks.elementAt(i) != null; i++) all.add(tasks.elementAt(i));
        return all;
    }

    @Override
    public int getRowCount() {
        return tasks.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int col) {
        return com.brabeza.ColumnInfo.get(COLUMNS[col]).getName();
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // Columns 1 and 2 report Date so the table picks a date renderer for them.
        return col == 1 || col == 2 ? Date.class : Object.class;
    }

    @Override
    public Object getValueAt(int row, int col) {
        Record task = tasks.elementAt(row);
        if (col == 0) return task == null ? resources.elementAt(row).getName() : task.getName();
        // Columns 1 and 2 are empty on a resource's header row.
        if (col < 3) return task == null ? null : task.getValue(COLUMNS[col]);
        double work = 0;
        // The work column adds up the TimeAmount amounts of getTasks(row), so a header row totals
        // its tasks. Other value types count as zero, and a resource without tasks shows 0.0.
        for (Record r : getTasks(row)) {
            Object w = r.getValue(183);
            if (w instanceof TimeAmount) work += ((TimeAmount) w).getAmount();
        }
        return Double.valueOf(work);
    }
}
