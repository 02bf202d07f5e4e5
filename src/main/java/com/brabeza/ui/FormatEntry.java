package com.brabeza.ui;

import com.brabeza.DateOrder;

/** One date format of DateFormats: its pattern (day first) and the pattern for month-first order. */
public class FormatEntry {
    private final String pattern, monthFirstPattern;
    private final int id;

    public FormatEntry(String pattern, String monthFirstPattern, int id) {
        this.pattern = pattern;
        this.monthFirstPattern = monthFirstPattern;
        this.id = id;
    }

    /** The pattern for a date order preference value. */
    public String select(String orderKey) {
        return DateFormats.parseOrder(orderKey) == DateOrder.MDY ? monthFirstPattern : pattern;
    }

    public int getId() {
        return id;
    }
}
