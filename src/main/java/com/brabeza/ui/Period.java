package com.brabeza.ui;

/** The length of a date range shown by the day view (page 6). */
public enum Period {
    DAY
}
