package com.brabeza.ui;

import java.util.Calendar;

/** Calendar helpers of the date filter and the Gantt scale. */
public class CalendarUtil {
    /** Clears the time of day; monthStart also moves to the first day of the month. */
    public static void truncate(Calendar cal, boolean monthStart) {
        if (monthStart)
            cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    /** The quarter (1..4) of a 0-based month. */
    public static int quarterOf(int month) {
        return month / 3 + 1;
    }
}
