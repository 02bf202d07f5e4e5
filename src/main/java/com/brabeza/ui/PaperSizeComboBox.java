package com.brabeza.ui;

import java.awt.Dimension;

import javax.swing.JComboBox;

/** The paper sizes of the chosen printer, by name. Kept at its preferred size in the options' rows. */
public class PaperSizeComboBox extends JComboBox<String> {
    public PaperSizeComboBox(String[] items) {
        super(items);
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
}
