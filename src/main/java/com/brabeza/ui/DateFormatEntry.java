package com.brabeza.ui;

/** One date format of DateFormatTable: its pattern (day first) and the pattern for month-first order. */
public class DateFormatEntry extends FormatEntry {
    public DateFormatEntry(String pattern, String monthFirstPattern, int id) {
        super(pattern, monthFirstPattern, id);
    }

    /** The pattern for a date order preference value. */
    public String format(String orderKey) {
        return select(orderKey);
    }
}
