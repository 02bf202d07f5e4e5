package com.brabeza.ui;

import java.util.Date;

/** Told when the chart's date range changes (EventBus) and when a date option changes (Preferences). */
public interface DateRangeListener {
    void setDateRange(Date start, Date end);

    void onPreferenceChanged(PropertyChange option, String key, String value);
}
