package com.brabeza.ui;

import java.util.Date;

/** Maps dates to x positions of a Gantt chart: a start date and a fixed width per day. */
public class TimeScale {
    private static final double DAY = 86400000d;
    private final long start;
    private final float dayWidth;

    public TimeScale(Date start, float dayWidth) {
        this.start = start.getTime();
        this.dayWidth = dayWidth;
    }

    public Date dateAt(float x) {
        return new Date(start + Math.round(x / dayWidth * DAY));
    }

    public float positionOf(Date date) {
        return (float) ((date.getTime() - start) / DAY * dayWidth);
    }

    float getDayWidth() {
        return dayWidth;
    }
}
