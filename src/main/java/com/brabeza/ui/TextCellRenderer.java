package com.brabeza.ui;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Right-aligned cells for the numbers of the detail panel's tables. */
class TextCellRenderer extends DefaultTableCellRenderer {
    TextCellRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }
}
