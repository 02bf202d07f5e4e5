package com.brabeza.ui;

import java.util.Date;

import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import com.brabeza.Record;

/**
 * Right grid of the grid page: for each row of the outline, the task's work (hours) per
 * period of the document's span, at a zoom level (see ResultTableModel).
 */
public class ColumnTableModel extends AbstractTableModel implements TableModelListener {
    private final GridOutlineTableModel source;
    private Date[] bounds = new Date[0];

    public ColumnTableModel(GridOutlineTableModel source) {
        this.source = source;
        source.addTableModelListener(this);
    }

    /** Rebuilds the periods for the zoom level. */
    public void load(int level) {
        bounds = ResultTableModel.periods(level);
        fireTableStructureChanged();
    }

    public ColumnInfo getColumnInfo(int i) {
        return new ColumnInfo(i, Integer.valueOf(i), null, SwingConstants.RIGHT);
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return source.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return Math.max(0, bounds.length - 1);
    }

    @Override
    public Object getValueAt(int row, int col) {
        Object entry = source.getEntryAt(row);
        if (!(entry instanceof Record) || col < 0 || col + 1 >= bounds.length) return null;
        double hours = ResultTableModel.hours((Record) entry, bounds[col], bounds[col + 1]);
        return hours > 0 ? Double.valueOf(hours) : null;
    }
}
