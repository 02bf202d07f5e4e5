/*
 * Presents a document's records as rows of a Swing table and hides rows according to a
 * RowStateModel. load copies the records into rows, registers each with a fresh row state and
 * builds an id-to-row map. rebuildVisible compacts the row state's inclusion flags into
 * visibleRows, which maps a view row to a model row. Mutators such as setState, toggle and
 * setColor only mark the model dirty and fire a change, and getRowCount, getValueAt, toModelRow
 * and findViewRow rebuild lazily before reading. getValueAt turns the view position into a model
 * row and column id, and formatValue converts the raw record value into display text. The model
 * also keeps a selected model row for next/previous navigation and splices in children announced
 * through onItemsChanged.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;

import com.brabeza.Alignment;
import com.brabeza.PredecessorEntry;
import com.brabeza.PredecessorList;
import com.brabeza.ColumnInfo;
import com.brabeza.ColumnSpec;
import com.brabeza.DataType;
import com.brabeza.Document;
import com.brabeza.SchedulingMode;
import com.brabeza.TimeAmount;
import com.brabeza.Record;
import com.brabeza.TaskConstraint;
import com.brabeza.TaskStatus;
import com.brabeza.ResourceEntry;

/**
 * The table model backing the record list. The visible rows are rebuilt
 * lazily from the row state model when they have been marked dirty.
 */
public class RecordTableModel extends AbstractTableModel implements TableColumnModelListener, RowNavigator, RecordChangeListener {
    /**
     * Stays null until load runs. setState, setColor, toggle with a key, setExpanded with a key
     * and the row-state getters dereference it, so load must come first. expandAll, collapseAll
     * and onItemsChanged check it for null.
     */
    private RowStateModel rowState = null; // Row visibility and color state
    /**
     * Model rows in document order, excluding records whose key is 0. Every "model row" index in
     * this class is a position in this vector.
     */
    private Vector<Record> rows = null;
    /**
     * Length of visibleRows after the last rebuild, returned as the table's row count.
     */
    private int visibleCount = 0;
    private boolean needsRebuild = false; // Flag set when visible rows need recalculation
    private boolean[] includedFlags; // Inclusion flags by model row
    private Color[] rowColors; // Row colors taken from the row state model
    private int[] visibleRows; // visibleRows translates from a visible row index into our underlying rows Vector

    /**
     * Localized texts shown for the Boolean columns in formatValue, resolved once in the static
     * block.
     */
    static final String yesLabel;
    static final String noLabel;

    // Quick id->index map
    private HashMap<Integer, Integer> rowIndexById;

    /**
     * One spec per model column, 230 in all. The spec's id, not its position, is what formatValue
     * receives.
     */
    private Vector<ColumnSpec> columns = null;
    /**
     * Selection as a model row index into rows, -1 when nothing is selected.
     */
    private int selectedIndex = -1;
    // Maximum depth level present in the current document
    private int maxLevel = 0;

    /**
     * Registration with the listener registry is what makes this instance receive onItemsChanged,
     * onOpen and the other callbacks. The row state is still absent, so the table is empty until
     * load.
     */
    public RecordTableModel() {
        super();

        rows = new Vector<Record>();
        rowIndexById = new HashMap<Integer, Integer>();

        initColumns();

        ListenerRegistry.getInstance().register(this);
    }

    /**
     * Initialize the column model with default widths and alignments.
     */
    public void initColumns() {
        // Column ids run 0 to 229, matching the bound formatValue rejects at 230.
        columns = new Vector<ColumnSpec>(230);
        for (int i = 0; i < 230; i++) {
            // Default column
            int w = 60;
            Alignment a = Alignment.RIGHT;

            // Width 60 and right alignment unless overridden: column 0 gets 25, column 1 gets 280
            // left, columns 150–179 and 184 get 150 left, and column 6 gets 210 left.
            switch (i) {
                case 0:
                    w = 25;
                    break;
                case 1:
                    w = 280;
                    a = Alignment.LEFT;
                    break;
                case 150:
                case 151:
                case 152:
                case 153:
                case 154:
                case 155:
                case 156:
                case 157:
                case 158:
                case 159:
                case 160:
                case 161:
                case 162:
                case 163:
                case 164:
                case 165:
                case 166:
                case 167:
                case 168:
                case 169:
                case 170:
                case 171:
                case 172:
                case 173:
                case 174:
                case 175:
                case 176:
                case 177:
                case 178:
                case 179:
                case 184:
                    w = 150;
                    a = Alignment.LEFT;
                    break;
                case 6:
                    w = 210;
                    a = Alignment.LEFT;
            }

            // In launch mode 1 every width is scaled
            if (Environment.getLaunchMode() == 1) {
                // Scaling happens before the spec is built, so the widths stored in the specs are
                // already scaled.
                w = (int) Environment.scaled((float) w);
            }

            ColumnSpec column = new ColumnSpec(i, a, w);
            columns.add(column);
        }
    }

    /**
     * Compacts the inclusion flags into visibleRows. For example, flags {true, false, true, true}
     * give temp {0, 2, 3, 0}, count 3 and visibleRows {0, 2, 3}. The flags and colors are replaced
     * wholesale from the row state, so any change there shows up here.
     */
    public void rebuildVisible() {
        // Derive inclusion flags and row colors from the current row state.
        includedFlags = rowState.getIncludedFlags();
        rowColors = rowState.getColors();

        // Sized for the case where every row is included, then trimmed to count by the copy below.
        int[] temp = new int[includedFlags.length];
        int count = 0;
        for (int i = 0; i < includedFlags.length; i++) {
            if (!includedFlags[i]) {
                continue;
            }
            temp[count++] = i;
        }

        visibleCount = count;
        visibleRows = new int[visibleCount];
        System.arraycopy(temp, 0, this.visibleRows, 0, visibleCount);

        needsRebuild = false;

    }

    @Override
    public int getRowCount() {
        // The lazy rebuild here makes the count reflect any setState, toggle or color change made
        // since the last read.
        if (needsRebuild) rebuildVisible();

        return visibleCount;
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int columnIndex) {
        return getColumn(columnIndex).getName();
    }

    public ColumnSpec getColumn(int modelIndex) {
        return columns.elementAt(modelIndex);
    }

    /***
     * Cells are never editable.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Returns "" for out-of-range view positions. Any exception during rebuild or formatting
        // is logged and null is returned instead.
        Object value = null;

        try {
            if (needsRebuild) rebuildVisible();

            if (rowIndex < 0 || rowIndex >= visibleRows.length ||
                    columnIndex < 0 || columnIndex >= columns.size()) {
                return "";
            }
            // Two translations happen: view row to model row through visibleRows, and view column
            // to column id through the spec.
            value = valueAt(visibleRows[rowIndex],
                    getColumn(columnIndex).getId());
        }
        catch (Exception e) {
            Log.error(e.toString());
        }

        return value;
    }

    /**
     * Takes a model row, not a view row. Blank records show only columns 0 and 181; every other
     * column is null for them.
     */
    public Object valueAt(int row, int col) {
        if (row < 0 || row >= rows.size()) return "";

        Object value = null;
        if (rows.elementAt(row).isBlank()) {
            if (col != 0 && col != 181) {
                return null;
            }

            value = formatValue(col, rows.elementAt(row));
        }
        else {
            value = formatValue(col, rows.elementAt(row));
        }

        return value;
    }

    /**
     * Columns whose ColumnInfo type is DURATION are handled before the switch, so a duration
     * column never reaches the cases below. For those columns, the record's duration text wins
     * when non-empty, otherwise the TimeAmount is wrapped in an Interval.
     */
    private Object formatValue(int requestedColumn, Record record) {
        if (requestedColumn >= 230) {
            Log.error(LocalText.getText(decodedStrings[18]));
            return "";
        }

        if (ColumnInfo.get(requestedColumn).getType() == DataType.DURATION) {
            String durationStr = record.getDurationText();
            if (durationStr == null || durationStr.isEmpty()) {
                return new Interval((TimeAmount) record.getValue(requestedColumn));
            }
            return durationStr;
        }

        // Translate column flags into displayed values
        switch (requestedColumn) {
            // Name-like text columns: a null value is shown as "".
            case 1:
            case 6: {
                String value = (String) record.getValue(requestedColumn);
                if (value == null || value == "") value = "";
                return value;
            }
            // The record's start text overrides the raw column value whenever it is non-empty.
            // Column 3 does the same with the finish text.
            case 2: {
                String val = record.getStartText();
                if (val != null && !val.isEmpty()) return val;

                return record.getValue(requestedColumn);
            }
            case 3: {
                String temp = record.getFinishText();
                if (temp != null && !temp.isEmpty()) return temp;

                return record.getValue(requestedColumn);
            }
            // Each of these columns must hold a Boolean; it is shown as the yes or no label.
            case 7:
            case 11:
            case 60:
            case 61:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 139:
            case 189:
            case 191: {
                return ((Boolean) record.getValue(requestedColumn)).booleanValue() ? yesLabel : noLabel;
            }
            // Builds text from the key (column 0) of each predecessor's record, in list order. A
            // null list yields "".
            case 9:
                String predecessors = "";
                PredecessorList predecessorList = (PredecessorList) record.getValue(9);
                if (null != predecessorList) {
                    Iterator i = predecessorList.getEntries().iterator();
                    while (i.hasNext()) {
                        PredecessorEntry ce = (PredecessorEntry) i.next();
                        Record temp = ce.getRecord();
                        predecessors += temp.getValue(0) + "";
                    }
                }
                if (predecessors.length() > 1) {
                    predecessors = predecessors.substring(0, predecessors.length() - 1);
                }
                return predecessors;
            // Falls back to the value in column 10 when column 182 is null.
            case 182:
                String wbs = (String) record.getValue(requestedColumn);
                if (null == wbs) {
                    wbs = (String) record.getValue(10);
                }
                return wbs;
            // DONE and IN_PROGRESS get their own localized texts; every other status shares a
            // third.
            case 180: {
                TaskStatus thisEntry = (TaskStatus) record.getValue(requestedColumn);
                switch (thisEntry) {
                    case DONE:
                        return LocalText.getText(decodedStrings[6]);
                    case IN_PROGRESS:
                        return LocalText.getText(decodedStrings[14]);
                    default:
                        return LocalText.getText(decodedStrings[16]);
                }
            }
            // A null constraint shows as "". The eight listed constraints map to localized texts,
            // and any other constant also shows as "".
            case 25:
                TaskConstraint constraint = (TaskConstraint) record.getValue(requestedColumn);
                if (null == constraint) {
                    return "";
                }

                switch (constraint) {
                    case compl:
                        return LocalText.getText(decodedStrings[19]);
                    case adxClosed:
                        return LocalText.getText(decodedStrings[13]);
                    case cxlled:
                        return LocalText.getText(decodedStrings[5]);
                    case rvwe:
                        return LocalText.getText(decodedStrings[8]);
                    case middle:
                        return LocalText.getText(decodedStrings[12]);
                    case adxApproved:
                        return LocalText.getText(decodedStrings[15]);
                    case inProgress:
                        return LocalText.getText(decodedStrings[7]);
                    case going:
                        return LocalText.getText(decodedStrings[11]);
                    default:
                        return "";
                }
            // Dependencies are record keys resolved through the current document's findRecord;
            // keys that resolve to nothing are skipped.
            case 188:
                LinkedList dependencies = record.getDependencies();
                if (null == dependencies || dependencies.size() == 0) {
                    return "";
                }

                String deps = "";
                Iterator<Integer> i = dependencies.iterator();
                while (i.hasNext()) {
                    Integer keyReference = i.next();
                    Record temp = AppState.getDocument().findRecord(keyReference);
                    if (null != temp) {
                        deps += temp.getValue(0) + "";
                    }
                }
                if (deps.length() > 1) {
                    deps = deps.substring(0, deps.length() - 1);
                }
                return deps;
            // Uses the record's own column 186 when it is non-empty and not equal to table entry
            // 10. Otherwise it tries the raw column 185 value, read through getValue rather than
            // the formatted case 185, under the same test. Failing both, it returns null.
            case 186:
                String result = (String) record.getValue(requestedColumn);
                if (null != result && result.length() >= 1 && !result.equals(decodedStrings[10])) {
                    return result;
                }
                result = (String) getValue(record, 185);
                if (null != result && result.length() >= 1 && !result.equals(decodedStrings[10])) {
                    return result;
                }
                return null;
            // A value equal to table entry 10 yields null. When that entry appears at the very
            // start, it is removed before the value is returned.
            case 185:
                String hyperlink = (String) record.getValue(requestedColumn);
                if (null != hyperlink && hyperlink.length() > 0) {
                    if (hyperlink.equals(decodedStrings[10])) {
                        return null;
                    }
                    StringBuffer sb = new StringBuffer(hyperlink);
                    int index = sb.indexOf(decodedStrings[10]);
                    if (index == 0) {
                        sb.delete(index, decodedStrings[10].length());
                    }
                    if (hyperlink.endsWith("")) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    hyperlink = sb.toString();
                }
                return hyperlink;
            // Column 190 always displays as empty.
            case 190:
                return null;
            case 226:
                // REGULAR maps to one localized text and every other mode to another.
                SchedulingMode kind = (SchedulingMode) record.getValue(requestedColumn);
                switch (kind) {
                    case REGULAR:
                        return LocalText.getText(decodedStrings[9]);
                    default:
                        return LocalText.getText(decodedStrings[17]);
                }

            default:
                // All remaining columns show the record's raw value unchanged.
                return record.getValue(requestedColumn);
        }
    }

    /**
     * Check an arbitrary column for a certain word
     */
    public boolean hasText(int row, int col) {
        String word = null;
        Object o = null;
        try {
            o = this.valueAt(row, col);
            if (o != null) {
                word = (String) o;
            }
        }
        catch (ClassCastException e) {
            Log.error(decodedStrings[20] + o);
        }
        return null != word && LocalText.isTrueWord(word);
    }

    /**
     * Loads without template mode and without a progress listener, so no max count is reported.
     */
    public void load(Document document) throws OutOfMemoryError, Exception {
        this.load(document, false, null);
    }

    /**
     * Replace the rows with the document's records, skipping records whose key is 0.
     */
    public void load(Document document, boolean justTemplate, DocumentLoadListener splashLoader) throws OutOfMemoryError, Exception {
        maxLevel = 0;
        selectedIndex = -1;
        try {
            LinkedList list = document.getRecords();

            rows = new Vector<Record>(list.size());

            Iterator iter = list.iterator();
            while (iter.hasNext()) {

                Record record = (Record) iter.next();
                // Column 0 must hold an Integer key. Key-0 records never enter rows, so they also
                // never get an index or a view row.
                int id = ((Integer) record.getValue(0)).intValue();
                if (id == 0) {
                    continue;
                }

                this.rows.add(record);
            }

            // A fresh row state drops all expand, include and color state from any previous load.
            rowState = new RowStateModel();
            includedFlags = new boolean[rows.size()];
            visibleRows = new int[rows.size()];
            rowColors = new Color[rows.size()];

            int topKey = 0;
            visibleCount = 0;
            Iterator rowIter = this.rows.iterator();
            while (rowIter.hasNext()) {
                Record rec = (Record) rowIter.next();
                // Non-blank records are registered with their stored expanded state and count
                // toward maxLevel from column 8. Blank records are only included.
                boolean isSpreadsheet = rec.isBlank();
                if (!isSpreadsheet) {
                    boolean expanded = rec.isExpanded().booleanValue();
                    rowState.addRecord(rec, expanded);

                    topKey = Math.max(topKey, ((Integer) rec.getValue(0)).intValue());
                    // Track the maximum nesting level across the whole document
                    maxLevel = Math.max(maxLevel, ((Integer) rec.getValue(8)).intValue());
                }
                else {
                    // Spreadsheet records are registered without an expanded state
                    rowState.include(rec);
                }

                // Seeds a one-to-one mapping with all rows included and no color. rebuildVisible
                // on the next step replaces these arrays with the row state's own flags and
                // colors.
                includedFlags[visibleCount] = true;
                visibleRows[visibleCount] = visibleCount;
                rowColors[visibleCount] = null;
                visibleCount++;
            }

            rebuildVisible();

            // The index is built only after rows is final, and the change fires afterwards so
            // listeners see the new row count.
            rebuildIndex();
            fireTableDataChanged();
        }
        catch ( Exception e ) {
            Log.error( decodedStrings[1] + e.getMessage() );
            e.printStackTrace();
            return;
        }

        if (!justTemplate && null != splashLoader) {
            // The listener receives the deepest level found, not the record count.
            splashLoader.setMaxCount(maxLevel);
        }

        return;
    }

    // Build an id->row index map for O(1) lookups
    private void rebuildIndex() {
        rowIndexById.clear();
        int idx = 0;
        for (Record r : rows) {
            rowIndexById.put(r.getId(), idx++);
        }
    }

    /**
     * Delegates to the row state and marks the model dirty; visibleRows catches up on the next
     * lazy read.
     */
    public void setState(Integer rowKey, boolean included, boolean expanded) {
        rowState.setState(rowKey, included, expanded);
        markDirty();
    }

    public void setColor(Integer rowKey, Color color) {
        rowState.setColor(rowKey, color);
        markDirty();
    }

    /**
     * Reads the flags from the last rebuild without triggering one. An id that is not loaded gives
     * -1 and therefore false.
     */
    public boolean isIncluded(Integer rowKey) {
        int idx = indexOfId(rowKey);
        return idx > -1 && idx < includedFlags.length && includedFlags[idx];
    }

    /**
     * Linear scan that skips blank records and returns the first exact name match, or null. name
     * must not be null because it is the receiver of equals.
     */
    public Record findByName(String name) {
        Record matched = null;
        for (Record r : rows) {
            if (r.isBlank()) continue;

            if (name.equals(r.getName())) {
                matched = r;
                break;
            }
        }
        return matched;
    }

    // Returns -1 for an id that is not loaded
    public int indexOfId(Integer rowKey) {
        Integer index = rowIndexById.get(rowKey);
        return index != null ? index.intValue() : -1;
    }

    /**
     * Translates a visible row index into a model row index
     */
    public int toModelRow(int rowIndex) {
        if (rowIndex < 0) {
            rowIndex = 0;
        }

        if (rowIndex >= visibleRows.length) {
            needsRebuild = true;
        }

        if (needsRebuild) {
            rebuildVisible();
        }

        try {
            rowIndex = visibleRows[rowIndex];
        }
        catch (Exception e) {
            rowIndex = 0;
        }

        return rowIndex;
    }

    /**
     * Returns null for a row without a color and for any index outside the color array.
     */
    public Color getColor(int modelRow) {
        try {
            return rowColors[modelRow];
        }
        catch (Exception ie) {
        }
        return null;
    }

    /**
     * An out-of-range row is logged with the row count and yields null instead of throwing.
     */
    public Record getRecord(int modelRow) {
        try {
            Record rec = rows.elementAt(modelRow);
            if (rec == null) return null;

            return rec;
        }
        catch (IndexOutOfBoundsException e) {
            Log.error(decodedStrings[4] + modelRow + decodedStrings[3] + rows.size());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Maps the view index through toModelRow, so out-of-range indexes end up at model row 0 when
     * rows exist.
     */
    public Record recordAtView(int viewIndex) {
        int row = toModelRow(viewIndex);

        if (rows.size() > row) {
            return rows.elementAt(row);
        }

        return null;
    }

    /**
     * Only defers the rebuild. The fired event makes the table call getRowCount, which performs
     * it.
     */
    private void markDirty() {
        this.needsRebuild = true;
        fireTableDataChanged();
    }

    public void expandAll() {
        if (rowState != null) {
            rowState.expandAll();
            markDirty();
        }
    }

    public void collapseAll() {
        if (rowState != null) {
            rowState.collapseAll();
            markDirty();
        }
    }

    /**
     * A null key changes nothing but still fires a change.
     */
    public void toggle(Integer rowKey) {
        if (rowKey != null) {
            rowState.toggle(rowKey);
        }

        markDirty();
    }

    /**
     * Unlike the other mutators, this rebuilds immediately, so visibleRows and visibleCount are
     * current as soon as it returns.
     */
    public void setExpanded(Integer rowKey, boolean expanded) {
        if (rowKey != null) {
            rowState.setExpanded(rowKey, expanded);
        }
        markDirty();
        rebuildVisible();
    }

    /**
     * Rows outside rows are never enabled. Otherwise a row is enabled when none of its ancestors
     * is hidden in the row state.
     */
    public boolean isRowEnabled(int modelRow) {
        Record rec = getRecord(modelRow);
        if (rec == null) {
            return false;
        }

        return !rowState.hasHiddenAncestor(rec.getId());
    }

    /**
     * An id that is not loaded maps to -1, which getRecord logs and treats as no record, giving
     * false.
     */
    public boolean isEnabled(Record rec) {
        return isRowEnabled(indexOfId(rec.getId()));
    }

    /**
     * modelRow must name an existing record, because the record's id is read directly.
     */
    public boolean isRowLocked(int modelRow) {
        Record rec = getRecord(modelRow);
        return rowState.isLocked(rec.getId());
    }

    public int size() {
        return rows.size();
    }

    /**
     * Column model events are accepted but have no effect on this model.
     */
    @Override
    public void columnMoved(TableColumnModelEvent e) {
    }

    @Override
    public void columnAdded(TableColumnModelEvent e) {
    }

    @Override
    public void columnRemoved(TableColumnModelEvent e) {
    }

    @Override
    public void columnMarginChanged(ChangeEvent e) {
    }

    @Override
    public void columnSelectionChanged(ListSelectionEvent e) {
    }

    /**
     * Returns the raw predecessor list stored in column 9 for a model row.
     */
    public PredecessorList getDetails(int row) {
        Record record = rows.elementAt(row);
        if (null != record) {
            return (PredecessorList) record.getValue(9);
        }
        return null;
    }

    @Override
    public void setCurrentEntry(Object selected) {
        if (selected instanceof Record) {
            Record rec = (Record) selected;
            int row = rows.indexOf(rec);
            if (row > -1) {
                selectedIndex = row;
            }
            else {
                Log.info(decodedStrings[2]);
            }
        }
    }

    /**
     * Sets the model selected index (not the view selected index).
     */
    @Override
    public void setCurrentRow(int viewIndex) {
        if (viewIndex > -1) {
            this.selectedIndex = viewIndex;
        }
    }

    /**
     * Returns the model selected index (not the view selected index).
     */
    @Override
    public int getCurrentRow() {
        return selectedIndex;
    }

    @Override
    public Record getCurrentEntry() {
        if (selectedIndex > -1) return rows.elementAt(selectedIndex);
        else return null;
    }

    @Override
    public Record selectNextEntry() {
        int viewIndex = findViewRow(selectedIndex);
        Record nextRecord = null;
        if (viewIndex != -1) {
            viewIndex++;

            if (viewIndex < visibleRows.length) {
                setCurrentRow(toModelRow(viewIndex));
            }
            else {
                viewIndex--;
            }

            nextRecord = rows.elementAt(visibleRows[viewIndex]);
        }
        else {
            setCurrentRow(Math.min(selectedIndex + 1, rows.size() - 1));
            nextRecord = rows.elementAt(selectedIndex);
        }

        return nextRecord;
    }

    @Override
    public Record selectPreviousEntry() {
        int viewIndex = findViewRow(selectedIndex);
        Record previousRecord = null;
        if (viewIndex != -1) {
            viewIndex--;

            if (viewIndex > -1) {
                setCurrentRow(toModelRow(viewIndex));
            }
            else {
                viewIndex++;
            }

            previousRecord = rows.elementAt(visibleRows[viewIndex]);
        }
        else {
            setCurrentRow(Math.max(selectedIndex - 1, 0));
            previousRecord = rows.elementAt(selectedIndex);
        }

        return previousRecord;
    }

    @Override
    public boolean canNavigate() {
        return true;
    }

    /**
     * Return the viewRow of the given modelRow, or -1 if it is not visible in
     * the view
     */
    public int findViewRow(int modelRow) {
        if (needsRebuild) rebuildVisible();
        for (int i = 0; i < visibleRows.length; i++) {
            if (modelRow == visibleRows[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same scan for the current selection, but it reads visibleRows as they stand without a lazy
     * rebuild.
     */
    public int currentViewRow() {
        for (int i = 0; i < visibleRows.length; i++) {
            if (selectedIndex == visibleRows[i]) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Raw column value, bypassing formatValue.
     */
    public Object getValue(Record r, int col) {
        return r.getValue(col);
    }

    /**
     * True when the record is expanded or has any children list, even an empty one. Missing rows
     * give false.
     */
    public boolean isExpandable(int modelRow) {
        Record record = this.getRecord(modelRow);
        if (record != null) {
            return (record.isExpanded() || record.getChildren() != null);
        }

        return false;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        RecordTableModel model = null;
        Object otherOne = super.clone();

        if (otherOne instanceof RecordTableModel) {
            model = (RecordTableModel) otherOne;
        }

        return model;
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onClose() {
    }

    // Helper: register a parent and its descendants with the row state without rebuilding
    private void updateSubtree(Record parent) {
        // Always register this parent with the row state
        rowState.include(parent);

        if (parent.isBlank()) {
            return;
        }

        // Track the deepest level seen
        maxLevel = Math.max(maxLevel, ((Integer) parent.getValue(8)).intValue());

        if (parent.getChildren() != null) {
            Iterator iter = parent.getChildren().iterator();
            while (iter.hasNext()) {
                Record child = (Record) iter.next();
                updateSubtree(child);
            }
        }
    }

    @Override
    public void onItemsChanged(Record parent, List<Record> added) {
        if (rowState != null) {
            updateSubtree(parent);

            if (added != null && added.size() > 0) {
                Record first = added.get(0);
                if (null != first && !rows.contains(first)) {
                    // Insert under the parent to preserve hierarchical order
                    rows.addAll(rows.indexOf(parent) + 1, added);
                }
            }

            rebuildIndex();
            rebuildVisible();
            fireTableDataChanged();
        }
    }

    @Override
    public void onEventsLoaded(List<ResourceEntry> filteredList) {
    }

    /**
     * Returns the maximum nesting level found in the loaded records.
     */
    public int getMaxLevel() {
        return maxLevel;
    }

    /**
     *
     * @return The current row state summary
     */
    public String getRowStateText() {
        return rowState.toString();
    }

    public RowStateModel getRowState() {
        return rowState;
    }

    /**
     * Prefixes the row state text with table entry 0.
     */
    public String getDebugString() {
        StringBuilder sb = new StringBuilder();

        String rowStateText = getRowStateText();
        sb.append( decodedStrings[0] );
        sb.append(rowStateText);

        return sb.toString();
    }

    /**
     * Twenty-one entries built in the static block and indexed directly by formatValue, the log
     * calls and hasText.
     */
    private final static String[] decodedStrings;

    // String table decoded when the class is loaded
    static {
        String[] strings = new String[21];
        strings[0] = decode(toMaskedChars(""));
        strings[1] = decode(toMaskedChars(""));
        strings[2] = decode(toMaskedChars(""));
        strings[3] = decode(toMaskedChars(""));
        strings[4] = decode(toMaskedChars(""));
        strings[5] = decode(toMaskedChars(""));
        strings[6] = decode(toMaskedChars(""));
        strings[7] = decode(toMaskedChars(""));
        strings[8] = decode(toMaskedChars(""));
        strings[9] = decode(toMaskedChars(""));
        strings[10] = decode(toMaskedChars(""));
        strings[11] = decode(toMaskedChars(""));
        strings[12] = decode(toMaskedChars(""));
        strings[13] = decode(toMaskedChars(""));
        strings[14] = decode(toMaskedChars(""));
        strings[15] = decode(toMaskedChars(""));
        strings[16] = decode(toMaskedChars(""));
        strings[17] = decode(toMaskedChars(""));
        strings[18] = decode(toMaskedChars(""));
        strings[19] = decode(toMaskedChars(""));
        strings[20] = decode(toMaskedChars(""));
        decodedStrings = strings;
        yesLabel = LocalText.getText(decode(toMaskedChars("")));
        noLabel = LocalText.getText(decode(toMaskedChars("")));
    }

    // Single-character strings get an extra mask on their only character
    private static char[] toMaskedChars(String s) {
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x51;
        return chars;
    }

    // XORs each character with a five-value repeating key
    private static String decode(char[] chars) {
        int length = chars.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 81;
                    break;
            }
            if (i < length) chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars).intern();
    }

}
