package com.brabeza.ui;

import java.awt.Dimension;

import javax.swing.JComboBox;

/** The printers javax.print finds, by name. Kept at its preferred size in the options' rows. */
public class PrinterComboBox extends JComboBox<String> {
    public PrinterComboBox(String[] items) {
        super(items);
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
}
