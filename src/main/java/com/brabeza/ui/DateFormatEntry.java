package com.brabeza.ui;

/** One date format of DateFormatTable: its pattern (day first) and the label pattern for month-first order. */
public class DateFormatEntry extends FormatEntry {
    public DateFormatEntry(String pattern, String label, int key) {
        super(pattern, label, key);
    }

    /** The pattern for a date order preference value. */
    public String format(String orderKey) {
        return select(orderKey);
    }
}
