/*
 * Sets the preferred, minimum and maximum size to the same dimension, so layout managers neither
 * stretch nor shrink the label.
 */
package com.brabeza.ui;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/** A label of fixed size. */
class FixedSizeLabel extends JLabel {
    FixedSizeLabel(int width, int height) {
        Dimension size = new Dimension(width, height);
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
    }

    FixedSizeLabel(String text, Dimension size, Font font) {
        // The size is set first and stays fixed, even when the text needs more room.
        this(size.width, size.height);
        setText(text);
        setFont(font);
    }
}
