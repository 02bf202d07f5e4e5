package com.brabeza;

import org.mpxj.ProjectDateFormat;

/**
 * A date display style. The 20 constants have the values 0..19 (the first 18 as MPXJ's
 * {@link ProjectDateFormat}); a document's style also tells its date order and separator.
 */
public final class DateStyle {
    public static final DateStyle DD_MM_YY_HH_MM = new DateStyle(0), DD_MM_YY = new DateStyle(1),
            DD_MMMMM_YYYY_HH_MM = new DateStyle(2), DD_MMMMM_YYYY = new DateStyle(3),
            DD_MMM_HH_MM = new DateStyle(4), DD_MMM_YY = new DateStyle(5), DD_MMMMM = new DateStyle(6),
            DD_MMM = new DateStyle(7), EEE_DD_MM_YY_HH_MM = new DateStyle(8), EEE_DD_MM_YY = new DateStyle(9),
            EEE_DD_MMM_YY = new DateStyle(10), EEE_HH_MM = new DateStyle(11), DD_MM = new DateStyle(12),
            DD = new DateStyle(13), HH_MM = new DateStyle(14), EEE_DD_MMM = new DateStyle(15),
            EEE_DD_MM = new DateStyle(16), EEE_DD = new DateStyle(17), DD_MM_YYYY = new DateStyle(18),
            YYYY_MM_DD = new DateStyle(19);

    private final int value;
    private final DateOrder order;
    private final String separator;

    private DateStyle(int value) {
        this(value, DateOrder.DMY, "/");
    }

    private DateStyle(int value, DateOrder order, String separator) {
        this.value = value;
        this.order = order;
        this.separator = separator;
    }

    /** The style of a project's date format, order and separator. */
    static DateStyle of(ProjectDateFormat format, org.mpxj.DateOrder order, char separator) {
        DateOrder o = order == null ? DateOrder.DMY : DateOrder.valueOf(order.name());
        int value = DD_MM_YY.value;
        if (format == ProjectDateFormat.DD_MM_YYYY)
            value = o == DateOrder.YMD ? YYYY_MM_DD.value : DD_MM_YYYY.value;
        else if (format != null && format.getValue() < 18)
            value = format.getValue();
        return new DateStyle(value, o, String.valueOf(separator));
    }

    public int getValue() {
        return value;
    }

    /** Which part of the date comes first. */
    public DateOrder getFormatFirst() {
        return order;
    }

    public String getDateSeparator() {
        return separator;
    }
}
