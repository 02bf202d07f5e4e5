package com.brabeza;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.LinkedList;

/** Tasks overlapping a range of days kept as offsets from today, so it moves with the date. */
public final class RelativeDateCriteria {
    public static LinkedList<Criterion> between(Date start, Date end) {
        return Criterion.overlap("D" + days(start), "D" + days(end), false);
    }

    private static long days(Date date) {
        return ChronoUnit.DAYS.between(LocalDate.now(), date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
    }
}
