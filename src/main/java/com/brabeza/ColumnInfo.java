/*
 * Builds two fixed tables of 230 column descriptors once, in the static initializer, from a sparse
 * array of MPXJ task fields filled by explicit placements and numbered series. Each slot's storage
 * type comes from DataType.of on its field's MPXJ data type. The render table reuses those
 * entries, except that duration-typed slots get a COMPOSITE copy. Lookups by column index read the
 * arrays directly, while columnOf scans the storage table.
 */
package com.brabeza;

import static org.mpxj.TaskField.*;

import org.mpxj.FieldType;
import org.mpxj.TaskField;

/**
 * The column table of {@link Record#getValue(int)}: columns 0..229, each backed by an MPXJ
 * {@link TaskField} or computed by Record. {@link #get} gives the storage type, {@link #forColumn}
 * the render type (durations and work render as COMPOSITE).
 */
public final class ColumnInfo {
    static final int COUNT = 230;
    private static final ColumnInfo[] STORED = new ColumnInfo[COUNT], RENDERED = new ColumnInfo[COUNT];

    final TaskField field;
    private final DataType type;

    static {
        TaskField[] f = new TaskField[COUNT];
        // The argument order fixes the column numbers, e.g. DURATION lands at index 4 and CONTACT
        // at 36.
        put(f, 0, ID, NAME, START, FINISH, DURATION, PERCENT_COMPLETE, RESOURCE_NAMES, MILESTONE, OUTLINE_LEVEL,
                PREDECESSORS, OUTLINE_NUMBER, null, COST, BASELINE_DURATION, BASELINE_FINISH, BASELINE_COST,
                BASELINE_WORK, BASELINE_START, ACTUAL_COST, ACTUAL_WORK, ACTUAL_DURATION, ACTUAL_FINISH,
                ACTUAL_START, REMAINING_DURATION, CONSTRAINT_DATE, CONSTRAINT_TYPE, DEADLINE, EARLY_START,
                EARLY_FINISH, FREE_SLACK, TOTAL_SLACK, FIXED_COST, REMAINING_COST, REMAINING_WORK, STOP, RESUME,
                CONTACT, CREATED, PROJECT);
        // Fills 39..48 with START1..START10.
        series(f, 39, START1, 10);
        series(f, 49, DURATION1, 10);
        put(f, 59, COST_VARIANCE, SUMMARY, ESTIMATED);
        series(f, 62, FINISH1, 10);
        put(f, 72, WORK_VARIANCE, DURATION_VARIANCE);
        series(f, 74, FLAG1, 20);
        put(f, 94, HIDE_BAR, EXTERNAL_TASK, MARKED, RESOURCE_INITIALS);
        series(f, 98, NUMBER1, 20);
        series(f, 118, COST1, 10);
        put(f, 128, BCWS, BCWP, LATE_FINISH, LATE_START);
        put(f, 139, CRITICAL);
        series(f, 140, DATE1, 10);
        series(f, 150, TEXT1, 30);
        put(f, 180, STATUS, UNIQUE_ID, WBS, WORK, NOTES, HYPERLINK, HYPERLINK_ADDRESS, HYPERLINK_SUBADDRESS,
                SUCCESSORS, null, INDICATORS);
        put(f, 226, TASK_MODE);
        // Slots never filled stay null, so they get type OTHER and an empty header name.
        for (int i = 0; i < COUNT; i++) {
            STORED[i] = new ColumnInfo(f[i], DataType.of(f[i] == null ? null : f[i].getDataType()));
            // Non-duration columns share the same instance in both tables.
            RENDERED[i] = STORED[i].type == DataType.DURATION ? new ColumnInfo(f[i], DataType.COMPOSITE) : STORED[i];
        }
    }

    private ColumnInfo(TaskField field, DataType type) {
        this.field = field;
        this.type = type;
    }

    private static void put(TaskField[] f, int start, TaskField... fields) {
        // A null in the list is copied as well, leaving that slot unbacked.
        System.arraycopy(fields, 0, f, start, fields.length);
    }

    private static void series(TaskField[] f, int start, TaskField first, int count) {
        // Only the last character is dropped, so first must end in 1: FLAG1 gives base FLAG, then
        // FLAG1..FLAG20; an unknown name makes valueOf throw during class initialization.
        String base = first.name().substring(0, first.name().length() - 1);
        for (int i = 0; i < count; i++)
            f[start + i] = TaskField.valueOf(base + (i + 1));
    }

    /** The column's storage type. */
    public static ColumnInfo get(int column) {
        // A column outside 0..229 throws ArrayIndexOutOfBoundsException.
        return STORED[column];
    }

    /** The column's render type. */
    public static ColumnInfo forColumn(int column) {
        return RENDERED[column];
    }

    /** The column showing an MPXJ field, or -1. */
    static int columnOf(FieldType field) {
        // Compares by identity, and the lowest matching column wins.
        for (int i = 0; i < COUNT; i++)
            if (STORED[i].field == field)
                return i;
        return -1;
    }

    public DataType getType() {
        return type;
    }

    /** Header text: the MPXJ field's name; empty for computed columns (11, 189, 191). */
    public String getName() {
        return field == null ? "" : field.getName();
    }
}
