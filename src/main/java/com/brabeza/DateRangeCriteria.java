package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/** Tasks whose span overlaps a date range. */
public final class DateRangeCriteria {
    public static LinkedList<Criterion> between(Date start, Date end) {
        return Criterion.overlap(start, end, true);
    }
}
