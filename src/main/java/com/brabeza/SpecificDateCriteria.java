/*
 * Turns a Date into an overlap criterion covering its whole calendar day in the system time zone.
 */
package com.brabeza;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.LinkedList;

/** Tasks running on a given day. */
public final class SpecificDateCriteria {
    public static LinkedList<Criterion> on(Date date) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate day = date.toInstant().atZone(zone).toLocalDate();
        // One millisecond before the next midnight, so 23:59:59.999 is the last instant included.
        Date end = new Date(Date.from(day.plusDays(1).atStartOfDay(zone).toInstant()).getTime() - 1);
        return Criterion.overlap(Date.from(day.atStartOfDay(zone).toInstant()), end, true);
    }
}
