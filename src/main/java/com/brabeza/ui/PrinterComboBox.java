package com.brabeza.ui;

/** The printers javax.print finds, by name. Kept at its preferred size in the options' rows. */
public class PrinterComboBox extends PaperSizeComboBox {
    public PrinterComboBox(String[] items) {
        super(items);
    }
}
