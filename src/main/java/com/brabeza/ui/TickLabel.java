package com.brabeza.ui;

import java.text.SimpleDateFormat;
import java.util.Date;

/** One tick of the timeline axis: its date, the format of its label and its offset on the track. */
public class TickLabel {
    private final Date date;
    private final SimpleDateFormat format;
    private final float offset;

    public TickLabel(Date date, SimpleDateFormat format, float offset) {
        this.date = date;
        this.format = format;
        this.offset = offset;
    }

    public Date getDate() {
        return date;
    }

    public SimpleDateFormat getFormat() {
        return format;
    }

    public float getOffset() {
        return offset;
    }
}
