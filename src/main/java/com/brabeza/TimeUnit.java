package com.brabeza;

/** Unit of a duration or work amount. The first five are in the order of MPXJ's units. */
public enum TimeUnit {
    MINUTES(org.mpxj.TimeUnit.MINUTES), HOURS(org.mpxj.TimeUnit.HOURS), DAYS(org.mpxj.TimeUnit.DAYS),
    WEEKS(org.mpxj.TimeUnit.WEEKS), MONTHS(org.mpxj.TimeUnit.MONTHS), SECONDS(org.mpxj.TimeUnit.MINUTES);

    final org.mpxj.TimeUnit mpxj;

    TimeUnit(org.mpxj.TimeUnit mpxj) {
        this.mpxj = mpxj;
    }

    /** The unit at an index of the unit list: 0 minutes, 1 hours, 2 days, 3 weeks, 4 months. */
    public static TimeUnit getInstance(int index) {
        return values()[index];
    }

    /** Our unit for an MPXJ unit (elapsed units as the plain ones; years and percent as DAYS). */
    static TimeUnit of(org.mpxj.TimeUnit unit) {
        if (unit == null)
            return DAYS;
        switch (unit) {
            case MINUTES: case ELAPSED_MINUTES: return MINUTES;
            case HOURS: case ELAPSED_HOURS: return HOURS;
            case WEEKS: case ELAPSED_WEEKS: return WEEKS;
            case MONTHS: case ELAPSED_MONTHS: return MONTHS;
            default: return DAYS;
        }
    }
}
