/*
 * Builds a read-only two-row table with one 40-pixel column for each period that
 * ResultTableModel.periods(level) bounds, and reads each column from the period's start date. Row
 * 0 shows the year only where it differs from the column before. Row 1 shows the period number at
 * every level except 0, where it stays empty. Each setZoomLevel call replaces the whole model, so
 * the column widths are set again afterwards.
 */
package com.brabeza.ui;

import java.awt.Dimension;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * The time header over a time grid: the year in the first row, where it changes, and the
 * period (quarter, month, week or day number) in the second.
 */
public class RowHeaderTable extends JTable {
    /**
     * The Calendar field read at each level from 0 to 4; levels 1 and 2 both read MONTH and differ
     * only in how the month becomes a number.
     */
    private static final int[] FIELDS = { Calendar.YEAR, Calendar.MONTH, Calendar.MONTH, Calendar.WEEK_OF_YEAR, Calendar.DAY_OF_MONTH };

    public RowHeaderTable() {
        setAutoResizeMode(AUTO_RESIZE_OFF);
        setRowHeight(19);
        setEnabled(false);
        setGridColor(Environment.lightGrayColor);
        setZoomLevel(0);
    }

    public void setZoomLevel(int level) {
        // Clamped to 0..4, the indices of FIELDS, so a level of 7 acts as 4 and a level of -1 acts
        // as 0.
        level = Math.max(0, Math.min(4, level));
        Date[] bounds = ResultTableModel.periods(level);
        // Consecutive bounds enclose one period, so 13 bounds give 12 columns, and fewer than two
        // bounds give no columns.
        int n = Math.max(0, bounds.length - 1);
        DefaultTableModel model = new DefaultTableModel(2, n) {
            @Override
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };
        GregorianCalendar cal = new GregorianCalendar();
        int lastYear = -1;
        for (int i = 0; i < n; i++) {
            cal.setTime(bounds[i]);
            int year = cal.get(Calendar.YEAR);
            if (year != lastYear) model.setValueAt(Integer.valueOf(year), 0, i);
            lastYear = year;
            int value = cal.get(FIELDS[level]);
            // MONTH is zero-based, so August (7) gives quarter 7/3+1 = 3 at level 1 and month 8 at
            // level 2.
            if (level == 1) value = value / 3 + 1;
            else if (level == 2) value++;
            if (level > 0) model.setValueAt(Integer.valueOf(value), 1, i);
        }
        setModel(model);
        for (int i = 0; i < n; i++) {
            TableColumn column = getColumnModel().getColumn(i);
            column.setPreferredWidth(40);
            column.setWidth(40);
        }
        setTableHeader(null);
        setPreferredScrollableViewportSize(new Dimension(getPreferredSize().width, getRowCount() * getRowHeight()));
        revalidate();
        repaint();
    }
}
