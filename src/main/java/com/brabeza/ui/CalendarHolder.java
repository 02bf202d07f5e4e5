/*
 * Holds a start and an end Calendar, each reset to the current moment in one shared time zone when
 * its refresh method is called.
 */
package com.brabeza.ui;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarHolder {

    private static final String timeZoneId = "";
    Calendar startCalendar;
    Calendar endCalendar;

    TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);

    public void refreshStart() {
        startCalendar = Calendar.getInstance(timeZone);
    }

    public void refreshEnd() {
        endCalendar = Calendar.getInstance(timeZone);
    }

}
