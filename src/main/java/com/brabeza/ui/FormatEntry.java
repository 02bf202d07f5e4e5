package com.brabeza.ui;

import com.brabeza.DateOrder;

/** One date format of DateFormats: its pattern (day first) and the pattern for month-first order. */
public class FormatEntry {
    private final String pattern, alt;
    private final int id;

    public FormatEntry(String pattern, String alt, int id) {
        this.pattern = pattern;
        this.alt = alt;
        this.id = id;
    }

    /** The pattern for a date order preference value. */
    public String select(String orderKey) {
        return DateFormats.parseOrder(orderKey) == DateOrder.MDY ? alt : pattern;
    }

    public int getId() {
        return id;
    }
}
