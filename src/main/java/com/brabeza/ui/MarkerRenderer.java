/*
 * A centred cell renderer for the SelectionDialog table. It shows Date values in the default date
 * format and sets a bold font on rows whose entry in the dialog's checked array is TRUE, and a
 * plain font otherwise.
 */
package com.brabeza.ui;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Draws the record picker's key and date cells centred, the rows already checked in bold. */
public class MarkerRenderer extends DefaultTableCellRenderer {
    final SelectionDialog dialog;

    public MarkerRenderer(SelectionDialog dialog) {
        this.dialog = dialog;
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus,
            int row, int column) {
        Object shown = value instanceof Date ? DateFormats.formatDefault((Date) value) : value;
        super.getTableCellRendererComponent(table, shown, selected, focus, row, column);
        // The checked array is indexed by model row, so the view row is converted first. Without
        // this, a sorted or filtered table would bold the wrong rows.
        int modelRow = table.convertRowIndexToModel(row);
        // A null array, a row past the array's end, or a null or false entry all give plain text.
        boolean marked = dialog.checked != null && modelRow < dialog.checked.length
                && Boolean.TRUE.equals(dialog.checked[modelRow]);
        setFont(table.getFont().deriveFont(marked ? java.awt.Font.BOLD : java.awt.Font.PLAIN));
        return this;
    }
}
