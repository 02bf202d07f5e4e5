package com.brabeza.ui;

import java.util.Calendar;
import java.util.Date;

/**
 * The time axis of a task tab's Gantt chart: its range and zoom mode (0 weeks over days, 1 months
 * over every 3rd day, 2 months over every 7th day, 3 quarters over months, 4 years over months).
 * The scale starts on the first day of the week that holds the start.
 */
public class TimelineModel {
    /** Pixels per day for each zoom mode. */
    private static final float[] DAY_WIDTHS = {16f, 6f, 3f, 1f, 0.4f};
    private TimeScale scale;
    private Date start, end;
    private int mode = 1;

    /** Sets the shown range; null dates clear the scale. */
    public void setRange(Date start, Date end) {
        this.start = start;
        this.end = end;
        rebuild();
    }

    /** Sets the zoom mode, 0..4. */
    public void setMode(int mode) {
        this.mode = Math.max(0, Math.min(DAY_WIDTHS.length - 1, mode));
        rebuild();
    }

    private void rebuild() {
        if (start == null || end == null) {
            scale = null;
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(start);
        CalendarUtil.truncate(cal, false);
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        if (cal.getTime().after(start))
            cal.add(Calendar.WEEK_OF_YEAR, -1);
        scale = new TimeScale(cal.getTime(), DAY_WIDTHS[mode]);
    }

    public TimeScale getTimeScale() {
        return scale;
    }

    public Date getEnd() {
        return end;
    }

    public int getMode() {
        return mode;
    }

    /** The width in pixels of the day at cal. */
    public float stepWidth(Calendar cal) {
        return scale.getDayWidth();
    }
}
