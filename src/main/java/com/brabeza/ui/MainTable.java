/*
 * A cell-selectable table over a ResourceTasksTableModel. Column 0 is indented further for rows
 * whose column 1 holds a value. A mouse release here clears the selection of the host panel's row
 * table. copySelection puts a rectangular block of selected cells on the system clipboard as
 * tab-separated lines.
 */
package com.brabeza.ui;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Left table of page 2 (ResourceTasksTableModel): resources and the tasks they are assigned to. */
public class MainTable extends JTable {
    private static final String copyErrorText = "";

    public MainTable(final TableSplitPanel host) {
        super(new ResourceTasksTableModel());
        setRowHeight(19);
        setGridColor(Environment.lightGrayColor);
        setCellSelectionEnabled(true);
        getColumnModel().getColumn(0).setPreferredWidth(250);
        getColumnModel().getColumn(0).setCellRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable t, Object v, boolean s, boolean f, int row, int col) {
                super.getTableCellRendererComponent(t, v, s, f, row, col);
                // A non-null value in model column 1 marks the row as a task row, so its first
                // cell is indented 15 pixels instead of 2. The view row given to the renderer is
                // read straight from the model.
                boolean task = ((ResourceTasksTableModel) getModel()).getValueAt(row, 1) != null;
                setBorder(BorderFactory.createEmptyBorder(0, task ? 15 : 2, 0, 0));
                return this;
            }
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // Each mouse release in this table clears the selection of the other table in the
                // split panel.
                host.getRowTable().clearSelection();
            }
        });
    }

    /** Copies a contiguous selection as tab-separated text. */
    public void copySelection() {
        int[] rows = getSelectedRows();
        int[] cols = getSelectedColumns();
        // Both the rows and the columns must be contiguous: the last index minus the first must
        // equal the count minus one. Rows 3,4,5 give 5-3 = 2 = 3-1 and are copied. Rows 3,5 give
        // 2, not 1, and are refused with a warning-level log entry.
        if (rows.length == 0 || cols.length == 0 || rows[rows.length - 1] - rows[0] != rows.length - 1
                || cols[cols.length - 1] - cols[0] != cols.length - 1) {
            Log.log(20, copyErrorText);
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int row : rows) {
            for (int j = 0; j < cols.length; j++) {
                // View column indices are converted to model indices, so a column the user moved
                // still copies its own data. Rows are used as they are.
                Object value = getModel().getValueAt(row, convertColumnIndexToModel(cols[j]));
                // A null cell leaves an empty field between the tabs. A date goes through the
                // user's date format preference, and any other value through its string form.
                if (value != null) sb.append(value instanceof Date ? DateFormats.formatByPreference((Date) value) : value);
                if (j < cols.length - 1) sb.append('\t');
            }
            sb.append('\n');
        }
        StringSelection selection = new StringSelection(sb.toString());
        // The StringSelection serves as both the contents and the clipboard owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }
}
