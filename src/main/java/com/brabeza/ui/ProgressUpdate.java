package com.brabeza.ui;

import java.util.ArrayList;
import java.util.Date;

import com.brabeza.TimeAmount;
import com.brabeza.Record;

/**
 * A progress update of one task as entered in the progress-update tab: mode 1 from-date with a
 * duration or a to-date; mode 2 an as-of date with a % complete or a duration
 * done; mode 3 an as-of date with an expected end date or a remaining duration.
 * validate() lists what is wrong (each entry names the offending value); getSummary() describes it.
 */
class ProgressUpdate {
    private Record record;
    private String comment = "";
    private Date fromDate, toDate, date, endDate;
    private TimeAmount duration, durationDone, remainingDuration;
    private Integer percentComplete;

    void setRecord(Record record) { this.record = record; }
    void setComment(String comment) { this.comment = comment; }
    void setFromDate(Date d) { fromDate = d; }
    void setToDate(Date d) { toDate = d; }
    void setDate(Date d) { date = d; }
    void setEndDate(Date d) { endDate = d; }
    void setDuration(TimeAmount m) { duration = m; }
    void setDurationDone(TimeAmount m) { durationDone = m; }
    void setRemainingDuration(TimeAmount m) { remainingDuration = m; }
    void setPercentComplete(int c) { percentComplete = c; }

    /** The errors of this update for the task; empty when it may be applied. */
    ArrayList<String> validate(Record task) {
        ArrayList<String> errors = new ArrayList<>();
        if (task == null || task.isReadOnly()) {
            errors.add(task == null ? "" : String.valueOf(task.getValue(1)));
            return errors;
        }
        if (fromDate == null && date == null) {
            errors.add("");
        }
        if (fromDate != null && toDate != null && toDate.before(fromDate)) {
            errors.add(DateFormats.formatByPreference(toDate));
        }
        Date start = (Date) task.getValue(2);
        if (date != null && start != null && date.before(start)) {
            errors.add(DateFormats.formatByPreference(date));
        }
        if (date != null && endDate != null && endDate.before(date)) {
            errors.add(DateFormats.formatByPreference(endDate));
        }
        if (percentComplete != null && (percentComplete < 0 || percentComplete > 100)) {
            errors.add(percentComplete.toString());
        }
        for (TimeAmount m : new TimeAmount[]{duration, durationDone, remainingDuration}) {
            if (m != null && m.getAmount() < 0) {
                errors.add(m.toString());
            }
        }
        return errors;
    }

    /** The task's name, the comment, and the dates and quantities given. */
    String getSummary() {
        StringBuilder sb = new StringBuilder(record == null ? "" : String.valueOf(record.getValue(1)));
        for (Object o : new Object[]{comment, fromDate, toDate, date, endDate, percentComplete, duration, durationDone, remainingDuration}) {
            if (o != null && !"".equals(o)) {
                sb.append(' ').append(o instanceof Date ? DateFormats.formatByPreference((Date) o) : o.toString());
            }
        }
        return sb.toString();
    }
}
