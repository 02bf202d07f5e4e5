package com.brabeza;

import org.mpxj.Duration;

/** A duration or work amount in a time unit, converted with the project's working-time lengths. */
public class TimeAmount {
    private final double amount;
    private final TimeUnit unit;
    private final WorkCalendar calendar;

    public TimeAmount(double amount, TimeUnit unit, Document document) {
        this(amount, unit, document == null ? WorkCalendar.DEFAULT : document.getCalendar());
    }

    TimeAmount(double amount, TimeUnit unit, WorkCalendar calendar) {
        this.amount = amount;
        this.unit = unit;
        this.calendar = calendar;
    }

    /** An MPXJ duration (years as 12 months); null for null. */
    static TimeAmount of(Duration duration, Document document) {
        if (duration == null)
            return null;
        org.mpxj.TimeUnit u = duration.getUnits();
        boolean years = u == org.mpxj.TimeUnit.YEARS || u == org.mpxj.TimeUnit.ELAPSED_YEARS;
        return years ? new TimeAmount(duration.getDuration() * 12, TimeUnit.MONTHS, document)
                : new TimeAmount(duration.getDuration(), TimeUnit.of(u), document);
    }

    /** This amount in another unit. */
    TimeAmount convert(TimeUnit to) {
        return new TimeAmount(amount * calendar.minutes(unit) / calendar.minutes(to), to, calendar);
    }

    public double getAmount() {
        return amount;
    }

    public TimeUnit getUnit() {
        return unit;
    }

    /** No text of its own: the amount and unit are shown. */
    public String getDisplayText() {
        return null;
    }

    public WorkCalendar getCalendar() {
        return calendar;
    }

    /** The amount and unit in MPXJ's notation. */
    @Override
    public String toString() {
        return Duration.getInstance(unit == TimeUnit.SECONDS ? amount / 60 : amount, unit.mpxj).toString();
    }
}
