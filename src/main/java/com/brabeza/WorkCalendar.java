package com.brabeza;

/** The project's working-time lengths used to convert durations, and the unit work is shown in. */
public class WorkCalendar {
    static final WorkCalendar DEFAULT = new WorkCalendar(TimeUnit.HOURS, 480, 2400, 20);

    private final TimeUnit displayUnit;
    private final double minutesPerDay, minutesPerWeek, daysPerMonth;

    WorkCalendar(TimeUnit displayUnit, double minutesPerDay, double minutesPerWeek, double daysPerMonth) {
        this.displayUnit = displayUnit;
        this.minutesPerDay = minutesPerDay;
        this.minutesPerWeek = minutesPerWeek;
        this.daysPerMonth = daysPerMonth;
    }

    /** The unit the project shows work in. */
    public TimeUnit getDisplayUnit() {
        return displayUnit;
    }

    public double getMinutesPerDay() {
        return minutesPerDay;
    }

    /** Working minutes in one unit. */
    double minutes(TimeUnit unit) {
        switch (unit) {
            case SECONDS: return 1 / 60.0;
            case MINUTES: return 1;
            case HOURS: return 60;
            case DAYS: return minutesPerDay;
            case WEEKS: return minutesPerWeek;
            default: return minutesPerDay * daysPerMonth;
        }
    }
}
