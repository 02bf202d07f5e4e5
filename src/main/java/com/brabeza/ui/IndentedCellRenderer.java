/*
 * Draws the cells of a table backed by GridOutlineTableModel as an indented outline. For model
 * column 1 it shows a tooltip, an icon chosen by the row kind and a left inset of depth × 15
 * pixels. For other columns it formats Date and Interval values. Rows whose model column 8 is
 * Boolean.TRUE are drawn bold. Fonts are static and shared by all instances, and each constructor
 * rebuilds them.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class IndentedCellRenderer extends DefaultTableCellRenderer {
    private Color background = Color.white;
    private Color selectedBackground = new Color(220, 220, 255);
    private SimpleDateFormat dateFormat = null;
    GridOutlineTableModel model = null;
    public static final ImageIcon expandedIcon;
    public static final ImageIcon collapsedIcon;
    public static final ImageIcon leafIcon;
    /**
     * Each constructor overwrites these from its own font, so every renderer uses the set built by
     * the most recent one. They stay null until the first renderer is constructed.
     */
    private static Font plainFont, boldFont, italicFont;
    private static final String[] strings;

    static {
        strings = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
        // Icons are loaded once at class load, from Environment.getBasePath() followed by entries
        // 2 to 4 of the decoded table.
        expandedIcon = new ImageIcon(Environment.getBasePath() + strings[3]);
        collapsedIcon = new ImageIcon(Environment.getBasePath() + strings[2]);
        leafIcon = new ImageIcon(Environment.getBasePath() + strings[4]);
        plainFont = null;
        boldFont = null;
        italicFont = null;

    }

    public IndentedCellRenderer(GridOutlineTableModel model) {
        this.model = model;
        String fontFace = getFont().getName();
        int fontSize = getFont().getSize();
        plainFont = new Font(fontFace, Font.PLAIN, fontSize);
        boldFont = new Font(fontFace, Font.BOLD, fontSize);
        italicFont = new Font(fontFace, Font.ITALIC, fontSize);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        boolean flag = GridOutlineTableModel.bypassGuard;
        super.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, row, column);
        // The same component draws every cell, so the icon and tooltip are cleared first;
        // otherwise a previous cell's values would carry over.
        setIcon(null);
        setToolTipText(null);
        // Selected cells get the light blue background unless GridOutlineTableModel.bypassGuard is
        // set, in which case they keep the normal background.
        if (isSelected) {
            setBackground(selectedBackground);
            if (flag) setBackground(background);
        } else {
            setBackground(background);
        }

        // Only Boolean.TRUE in model column 8 gives bold; null or any other value gives plain.
        boolean summary = Boolean.TRUE.equals(model.getValueAt(row, 8));
        if (summary) {
            setFont(boldFont);
            if (flag) setFont(plainFont);
        } else {
            setFont(plainFont);
        }

        // Converting the view column to the model index keeps alignment tied to the data column
        // after the user reorders columns.
        setHorizontalAlignment(model.getColumnInfo(table.convertColumnIndexToModel(column)).alignment);
        if (1 == table.convertColumnIndexToModel(column)) {
            String name = (String) model.getValueAt(row, 1);
            if (name != null) setToolTipText(name.trim());
            // Kind 1 gets the leaf icon, kind 2 gets italic text with the expanded icon, kind 3
            // gets the expanded icon, and other kinds get no icon. Each of these is indented, so
            // depth 2 gives a 30-pixel left inset. Kind 0 breaks out of the switch.
            switch (model.getRowKind(row)) {
                case 0:
                    break;
                case 1:
                    setIcon(leafIcon);
                    if (flag) break;
                    setBorder(BorderFactory.createEmptyBorder(0, model.getDepth(row) * 15, 0, 0));
                    return this;
                case 2:
                    setFont(italicFont);
                    setIcon(expandedIcon);
                    setBorder(BorderFactory.createEmptyBorder(0, model.getDepth(row) * 15, 0, 0));
                    return this;
                case 3:
                    setIcon(expandedIcon);
                    setBorder(BorderFactory.createEmptyBorder(0, model.getDepth(row) * 15, 0, 0));
                    return this;
                default:
                    setBorder(BorderFactory.createEmptyBorder(0, model.getDepth(row) * 15, 0, 0));
                    return this;
            }
            // Reached for kind 0, and for kind 1 when the flag is set. Without the flag the row
            // shows the collapsed icon. With the flag it continues to italic text and the expanded
            // icon.
            setIcon(collapsedIcon);
            if (!flag) {
                setBorder(BorderFactory.createEmptyBorder(0, model.getDepth(row) * 15, 0, 0));
                return this;
            }
            setFont(italicFont);
            setIcon(expandedIcon);
            setBorder(BorderFactory.createEmptyBorder(0, model.getDepth(row) * 15, 0, 0));
            return this;
        } else {
            // Values other than Date and Interval keep the text the superclass produced.
            String valueType = null;
            if (value != null && value.getClass() != null) {
                valueType = value.getClass().getName();
            }
            if (valueType != null) {
                if (value instanceof java.util.Date) {
                    // The pattern is read again and a new format is built on every Date cell, so a
                    // changed pattern takes effect on the next repaint. When the flag is set, a
                    // Date also goes on to the Interval check.
                    String format = Initializer.getInstance().getDatePattern();
                    dateFormat = new SimpleDateFormat(format);
                    setText(dateFormat.format(value));
                    if (!flag) return this;
                }
                if (value instanceof Interval) {
                    setText(((Interval) value).describe());
                }
            }
        }
        return this;
    }

    // XOR-decodes a string constant with a cycling five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int index = 0;
        // The body runs once even for an empty string, and the index check keeps that pass in
        // bounds.
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 29;
                    break;
            }
            if (index < chars.length) chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }


}
