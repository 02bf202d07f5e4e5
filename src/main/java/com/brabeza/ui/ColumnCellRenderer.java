/*
 * Renders header cells as the default label with an etched border and its own text as the tooltip.
 * It uses the table header's background and font when there is a header. The preferred height is
 * raised to at least the given height.
 */
package com.brabeza.ui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** The renderer of the window's table column headers: an etched cell of the given height showing the column name. */
public class ColumnCellRenderer extends DefaultTableCellRenderer {
    final int height;

    ColumnCellRenderer(AppState frame, int height) {
        this.height = height;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Passing false for selected and focus keeps header cells from taking selection colours.
        super.getTableCellRendererComponent(table, value, false, false, row, column);
        setBorder(BorderFactory.createEtchedBorder());
        setToolTipText(getText());
        if (table != null && table.getTableHeader() != null) {
            setBackground(table.getTableHeader().getBackground());
            setFont(table.getTableHeader().getFont());
        }
        return this;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // For example, a label 16 pixels high with height 24 gives 24.
        return new Dimension(size.width, Math.max(size.height, height));
    }
}
