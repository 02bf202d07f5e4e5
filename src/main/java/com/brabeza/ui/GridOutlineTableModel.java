/*
 * Turns the document's records into an expandable outline for a table. load finds the root tasks,
 * add walks each one depth-first and stores every task and assignment in entries with its parent
 * and depth, and rebuild copies into visible only the entries whose ancestors are all expanded.
 * Every row-based call reads visible, so a view row is an index into it. The current entry is held
 * as an object rather than a row, so it stays the same when rows are expanded or collapsed.
 */
package com.brabeza.ui;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import com.brabeza.Document;
import com.brabeza.TimeAmount;
import com.brabeza.Record;
import com.brabeza.Reference;

/**
 * Outline model of the grid page (page 3): the tasks as a tree, each followed by its
 * resource assignments (Reference rows), in 9 columns: 0 ID, 1 name, 2 start, 3 finish,
 * 4 duration, 5 % complete, 6 resources, 7 outline level, 8 summary.
 */
public class GridOutlineTableModel extends AbstractTableModel implements RowNavigator {
    static boolean flag = false;
    static boolean bypassGuard = false;
    static boolean switchFlag = false;
    // column kinds: 1 opens the detail or the resource, 4/5 (dates) open the day view
    private static final int[] STYLES = { 0, 1, 4, 5, 0, 0, 1, 0, 0 };
    private static final int[] ALIGN = { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.RIGHT, SwingConstants.RIGHT,
        SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.RIGHT, SwingConstants.CENTER };

    /**
     * STYLES and ALIGN hold 9 entries each, so the constructor needs ColumnKind.names to have at
     * most 9 names.
     */
    private final ColumnInfo[] columns = new ColumnInfo[ColumnKind.names.length];
    private final Vector<Object> entries = new Vector<Object>(); // every row, in outline order
    /**
     * Maps each entry to its parent record. Roots map to null, and an assignment maps to the task
     * that owns it.
     */
    private final HashMap<Object, Record> parents = new HashMap<Object, Record>();
    private final HashMap<Object, Integer> depths = new HashMap<Object, Integer>();
    private final HashSet<Object> expanded = new HashSet<Object>();
    /**
     * The shown entries in outline order. The position in this vector is the view row.
     */
    private final Vector<Object> visible = new Vector<Object>();
    private Object current = null;

    public GridOutlineTableModel(GridTable table) {
        for (int i = 0; i < columns.length; i++) {
            new ColumnKind(ColumnKind.names[i], i, 0, STYLES[i]);
            columns[i] = new ColumnInfo(i, ColumnKind.names[i], ColumnKind.names[i], ALIGN[i]);
        }
    }

    public void load(Document document) {
        entries.clear();
        parents.clear();
        depths.clear();
        expanded.clear();
        current = null;
        // The first pass collects every record that is some task's child, so the second pass adds
        // only the roots. Without it, each child would appear twice: once as a root and once under
        // its parent.
        HashSet<Record> children = new HashSet<Record>();
        for (Object o : document.getRecords()) {
            Record r = (Record) o;
            if (!isProjectRow(r) && r.getChildren() != null) children.addAll(r.getChildren());
        }
        for (Object o : document.getRecords()) {
            Record r = (Record) o;
            if (!isProjectRow(r) && !children.contains(r)) add(r, null, 0);
        }
        rebuild();
    }

    private static boolean isProjectRow(Record r) {
        // The project row is the one whose ID (value 0) is 0. The cast needs value 0 to be a
        // non-null Integer.
        return ((Integer) r.getValue(0)).intValue() == 0;
    }

    private void add(Record r, Record parent, int depth) {
        entries.add(r);
        parents.put(r, parent);
        depths.put(r, depth);
        // Boolean.TRUE.equals treats a null flag as collapsed.
        if (Boolean.TRUE.equals(r.isExpanded())) expanded.add(r);
        // Assignments come before sub-tasks, one level deeper. For example, root A with assignment
        // R and child B is stored as A (depth 0), R (1), B (1).
        if (r.getReferences() != null) {
            for (Reference ref : r.getReferences()) {
                entries.add(ref);
                parents.put(ref, r);
                depths.put(ref, depth + 1);
            }
        }
        if (r.getChildren() != null) {
            for (Record child : r.getChildren()) add(child, r, depth + 1);
        }
    }

    private void rebuild() {
        visible.clear();
        for (Object e : entries) {
            boolean shown = true;
            // Walks up the parent chain and stops at the first collapsed ancestor. So B stays
            // hidden while A is collapsed, even if B itself is expanded.
            for (Record p = parents.get(e); p != null && shown; p = parents.get(p)) shown = expanded.contains(p);
            if (shown) visible.add(e);
        }
        fireTableDataChanged();
    }

    /** Expands or collapses the record with the given key. */
    public void toggle(Object key) {
        Object entry = find(key);
        if (entry == null) return;
        // remove returns false when the entry was not expanded, so this one line flips the state
        // either way.
        if (!expanded.remove(entry)) expanded.add(entry);
        rebuild();
    }

    private Object find(Object key) {
        for (Object e : entries) {
            // Assignments match only by identity, while records match by identity or by an equal
            // key. A Record with a null key would throw here.
            if (e == key || (e instanceof Record && ((Record) e).getKey().equals(key))) return e;
        }
        return null;
    }

    /** The Record or Reference shown in the view row. */
    public Object getEntryAt(int row) {
        return row >= 0 && row < visible.size() ? visible.elementAt(row) : null;
    }

    public ColumnInfo getColumnInfo(int col) {
        return columns[col];
    }

    public int getIndentLevel(int row) {
        Integer depth = depths.get(getEntryAt(row));
        return depth == null ? 0 : depth.intValue();
    }

    public int getDepth(int row) {
        return getIndentLevel(row);
    }

    /** 0 collapsed, 1 leaf, 2 expanded showing only assignments, 3 expanded with sub-tasks. */
    public int getRowKind(int row) {
        Object e = getEntryAt(row);
        if (!(e instanceof Record)) return 1;
        Record r = (Record) e;
        boolean refs = r.getReferences() != null && !r.getReferences().isEmpty();
        // A task is a leaf only when it has neither sub-tasks nor assignments. A task that has
        // only assignments gives 0 or 2.
        if (r.getChildren() == null && !refs) return 1;
        if (!expanded.contains(r)) return 0;
        return r.getChildren() == null ? 2 : 3;
    }

    @Override
    public int getRowCount() {
        return visible.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int col) {
        return columns[col].name;
    }

    @Override
    public Object getValueAt(int row, int col) {
        Object e = getEntryAt(row);
        if (e == null) return null;
        // For an assignment row, r is the owning task, so the date columns 2 and 3 show that
        // task's dates.
        Record r = e instanceof Record ? (Record) e : parents.get(e);
        switch (col) {
            case 0:
                // An assignment row shows its target's index as its ID, and its target's name as
                // its name.
                return e == r ? r.getValue(0) : Integer.valueOf(((Reference) e).getTarget().getIndex());
            case 1:
                return e == r ? r.getName() : ((Reference) e).getTarget().getName();
            case 2:
            case 3:
                return r.getValue(col);
            case 4:
                return e == r && r.getValue(4) instanceof TimeAmount ? new Interval((TimeAmount) r.getValue(4)) : null;
            case 5:
            case 6:
                return e == r ? r.getValue(col) : null;
            case 7:
                // The level shown is 1-based, so depth 0 shows as 1.
                return Integer.valueOf(getIndentLevel(row) + 1);
            case 8:
                return Boolean.valueOf(e == r && r.getChildren() != null);
            default:
                return null;
        }
    }

    /** Key of the current entry: a record's key, or the assignment itself. */
    public Object getSelectedKey() {
        return current instanceof Record ? ((Record) current).getKey() : current;
    }

    /** View row of the entry with the given key, -1 when it is not shown. */
    public int indexOfKey(Object key) {
        // Gives -1 both for an unknown key and for an entry hidden under a collapsed ancestor.
        return visible.indexOf(find(key));
    }

    @Override
    public void setCurrentRow(int row) {
        // A row out of range leaves the current entry unchanged.
        if (getEntryAt(row) != null) current = getEntryAt(row);
    }

    @Override
    public int getCurrentRow() {
        // Gives -1 when nothing is current or the current entry is hidden.
        return visible.indexOf(current);
    }

    @Override
    public Record getCurrentEntry() {
        return current instanceof Record ? (Record) current : parents.get(current);
    }

    @Override
    public Record selectNextEntry() {
        return step(1);
    }

    @Override
    public Record selectPreviousEntry() {
        return step(-1);
    }

    private Record step(int direction) {
        // Skips assignment rows. If no task row is found, current stays as it was. From a hidden
        // current (row -1), next starts at row 0 and previous does nothing.
        for (int row = getCurrentRow() + direction; row >= 0 && row < visible.size(); row += direction) {
            if (visible.elementAt(row) instanceof Record) {
                current = visible.elementAt(row);
                break;
            }
        }
        return getCurrentEntry();
    }

    @Override
    public boolean canNavigate() {
        return true;
    }

    @Override
    public void setCurrentEntry(Object entry) {
        // A Record passed in matches by identity or by its key, so both the record and its key
        // work here.
        Object e = find(entry);
        if (e != null) current = e;
    }
}
