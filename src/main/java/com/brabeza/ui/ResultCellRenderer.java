/*
 * Renders numeric cells right-aligned with at most one fraction digit in the default locale, for
 * example 7.26 as 7.3. Any non-number, including null, shows as blank text.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/** Draws the hours of the time grids (pages 2 and 3): one decimal, a tinted cell where there is work. */
public class ResultCellRenderer extends DefaultTableCellRenderer {
    private static final Color WORK = new Color(200, 220, 255);
    private static final Color SELECTED = new Color(220, 220, 255);
    private final NumberFormat format = NumberFormat.getNumberInstance();

    public ResultCellRenderer(TableModel model) {
        format.setMaximumFractionDigits(1);
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setText(value instanceof Number ? format.format(((Number) value).doubleValue()) : "");
        // The selection tint takes priority over the work tint. A null cell, which
        // ResultTableModel returns when the hours are zero, stays white.
        setBackground(isSelected ? SELECTED : value instanceof Number ? WORK : Color.WHITE);
        return this;
    }
}
