/*
 * Splits the document span into period boundaries with periods(layout); each column is the
 * interval between two neighbouring boundaries. A cell sums hours() over getTasks(row) of the
 * shared ResourceTasksTableModel, so the rows here always match the left table's rows. setLayout
 * and loadDocument recompute bounds and fire a structure change, while refresh only fires a data
 * change for the existing columns.
 */
package com.brabeza.ui;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import com.brabeza.Document;
import com.brabeza.TimeAmount;
import com.brabeza.Record;

/**
 * Right grid of page 2: the work (hours) of each row of the left table, per period of the
 * document's time span. The layout is the zoom level: 0 years, 1 quarters, 2 months, 3 weeks, 4 days.
 */
public class ResultTableModel extends AbstractTableModel {
    /**
     * Indexed by level. Quarters and months both step MONTH, by 3 and by 1 as STEPS gives.
     */
    private static final int[] FIELDS = { Calendar.YEAR, Calendar.MONTH, Calendar.MONTH, Calendar.WEEK_OF_YEAR, Calendar.DAY_OF_MONTH };
    private static final int[] STEPS = { 1, 3, 1, 1, 1 };
    private static final int MAX_PERIODS = 2000;

    private final ResourceTasksTableModel resourceTasks;
    private Date[] bounds = new Date[0];
    private int layout = 0;

    public ResultTableModel(ResourceTasksTableModel resourceTasks) {
        this.resourceTasks = resourceTasks;
    }

    public void setLayout(int layout) {
        this.layout = layout;
        // The span comes from DocumentRegistry, not from a document passed in, so loadDocument
        // only needs to recompute with the current layout.
        bounds = periods(layout);
        fireTableStructureChanged();
    }

    public void loadDocument(Document document) {
        setLayout(layout);
    }

    public void refresh() {
        fireTableDataChanged();
    }

    public ColumnInfo getColumnInfo(int i) {
        return new ColumnInfo(i, Integer.valueOf(i), null, SwingConstants.RIGHT);
    }

    @Override
    public int getRowCount() {
        return resourceTasks.getRowCount();
    }

    @Override
    public int getColumnCount() {
        // No span, or a single boundary, gives zero columns rather than a negative count.
        return Math.max(0, bounds.length - 1);
    }

    @Override
    public Object getValueAt(int row, int col) {
        if (col < 0 || col + 1 >= bounds.length) return null;
        double sum = 0;
        for (Record task : resourceTasks.getTasks(row)) sum += hours(task, bounds[col], bounds[col + 1]);
        // Zero totals return null so the renderer leaves the cell blank and white.
        return sum > 0 ? Double.valueOf(sum) : null;
    }

    /** Period starts over the document's span at the given zoom level, followed by the end of the last one. */
    static Date[] periods(int level) {
        Date[] span = DocumentRegistry.getSpan();
        if (span == null) return new Date[0];
        level = Math.max(0, Math.min(4, level));
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(span[0]);
        CalendarUtil.truncate(cal, level < 3);
        // Week columns start on the calendar's first day of week for the default locale.
        if (level == 3) cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        // Months are zero-based. Example: May (4) becomes 4 / 3 * 3 = 3, which is April, the start
        // of its quarter.
        if (level == 1) cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) / 3 * 3);
        if (level == 0) cal.set(Calendar.MONTH, Calendar.JANUARY);
        Vector<Date> list = new Vector<Date>();
        list.add(cal.getTime());
        // Adds boundaries until one falls after span[1], so the last date closes the final period.
        // The size check caps the result at 2001 dates, which is 2000 columns.
        while (!cal.getTime().after(span[1]) && list.size() <= MAX_PERIODS) {
            cal.add(FIELDS[level], STEPS[level]);
            list.add(cal.getTime());
        }
        return list.toArray(new Date[list.size()]);
    }

    /** The task's work falling in [from, to), spread evenly over its start to finish. */
    static double hours(Record task, Date from, Date to) {
        Object s = task.getValue(2), f = task.getValue(3), w = task.getValue(183);
        // A task missing a Date bound or TimeAmount work adds nothing.
        if (!(s instanceof Date) || !(f instanceof Date) || !(w instanceof TimeAmount)) return 0;
        long start = ((Date) s).getTime(), finish = ((Date) f).getTime();
        long overlap = Math.min(finish, to.getTime()) - Math.max(start, from.getTime());
        double work = ((TimeAmount) w).getAmount();
        // A task that finishes at or before its start puts all its work in the period that
        // contains its start.
        if (finish <= start) return start >= from.getTime() && start < to.getTime() ? work : 0;
        // Work is prorated by overlap over duration. Example: 20 hours over 10 days, with 5 of
        // those days in [from, to), gives 20 * 5 / 10 = 10. The double work keeps the product from
        // overflowing a long.
        return overlap > 0 ? work * overlap / (finish - start) : 0;
    }
}
