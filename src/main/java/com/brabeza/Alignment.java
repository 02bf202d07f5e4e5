package com.brabeza;

import javax.swing.SwingConstants;

/** Horizontal alignment of a table column. */
public enum Alignment {
    LEFT(SwingConstants.LEFT), RIGHT(SwingConstants.RIGHT);

    private final int swing;

    Alignment(int swing) {
        this.swing = swing;
    }

    /** The matching {@link SwingConstants} value. */
    public int getJLableAlign() {
        return swing;
    }
}
