package com.brabeza.ui;

import java.util.Calendar;
import java.util.Date;

/** A range of dates: the period that holds a date, from its first moment to the first moment of the next. */
public class DateRange {
    private final Date start;
    private final Date end;

    public DateRange(Date date, Period period) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        CalendarUtil.truncate(cal, false);
        start = cal.getTime();
        cal.add(Calendar.DAY_OF_MONTH, 1);
        end = cal.getTime();
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    /** True when the span from one date to the other (either may be missing) meets this range. */
    public boolean overlaps(Date from, Date to) {
        Date first = from != null ? from : to, last = to != null ? to : from;
        return first != null && first.before(end) && !last.before(start);
    }
}
