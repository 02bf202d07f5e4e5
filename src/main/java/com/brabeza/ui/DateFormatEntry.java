package com.brabeza.ui;

import com.brabeza.DateOrder;

/** One date format of DateFormatTable: its pattern (day first) and the label pattern for month-first order. */
public class DateFormatEntry {
    private final String pattern, label;
    private final int key;

    public DateFormatEntry(String pattern, String label, int key) {
        this.pattern = pattern;
        this.label = label;
        this.key = key;
    }

    /** The pattern for a date order preference value. */
    public String format(String orderKey) {
        return DateFormats.parseOrder(orderKey) == DateOrder.MDY ? label : pattern;
    }
}
