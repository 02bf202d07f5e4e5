package com.brabeza;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.LinkedList;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Searches a document's tasks and resources and keeps the searches made. */
public class Session {
    /** Date groups: hit column first, then the other date column shown with it. */
    private static final int[][] DATE_GROUPS = {{2, 3}, {17, 14}, {22, 21}, {131, 130}};
    private static final Pattern DATE = Pattern.compile("(\\d{1,4})\\D(\\d{1,2})\\D(\\d{1,4})");

    private final LinkedList<String> tags = new LinkedList<>();

    /** The searches made, latest first. */
    public LinkedList<String> getTags() {
        return tags;
    }

    /**
     * Finds resources (column 6) and tasks whose name (1), notes (184) or text fields (150-179) hold
     * every word of the text; a text that is a date (in the given order) finds tasks with a date on
     * that day instead (2/3, 17/14, 22/21, 131/130, 39-48, 62-71, 140-149). The mode (the page the
     * caller shows first) does not narrow the search.
     */
    public Vector<Row> search(String text, int mode, DateOrder order, Document document) {
        Vector<Row> rows = new Vector<>();
        if (text.trim().isEmpty())
            return rows;
        text = text.trim();
        tags.remove(text);
        tags.addFirst(text);
        Vector<Object> terms = new Vector<>();
        LocalDate day = parseDate(text, order);
        if (day != null) {
            terms.add(Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant()));
            for (Record r : document.getRecords()) {
                for (int[] group : DATE_GROUPS)
                    if (onDay(r, group[0], day) || onDay(r, group[1], day))
                        rows.add(new Row(r, new int[]{group[0]}, terms));
                for (int c = 39; c < 150; c++)
                    if ((c < 49 || c >= 62 && c < 72 || c >= 140) && onDay(r, c, day))
                        rows.add(new Row(r, new int[]{c}, terms));
            }
            return rows;
        }
        for (String word : text.split("\\s+"))
            terms.add(word);
        for (ResourceEntry e : document.getEntries())
            if (holds(e.getText(), terms))
                rows.add(new Row(e, new int[]{6}, terms));
        for (Record r : document.getRecords()) {
            if (r.isBlank())
                continue;
            for (int c : new int[]{1, 184})
                if (holds(r.getValue(c), terms))
                    rows.add(new Row(r, new int[]{c}, terms));
            for (int c = 150; c < 180; c++)
                if (holds(r.getValue(c), terms))
                    rows.add(new Row(r, new int[]{c}, terms));
        }
        return rows;
    }

    private static boolean holds(Object value, Vector<Object> terms) {
        if (!(value instanceof String))
            return false;
        String text = ((String) value).toLowerCase();
        for (Object term : terms)
            if (!text.contains(((String) term).toLowerCase()))
                return false;
        return true;
    }

    private static boolean onDay(Record record, int column, LocalDate day) {
        Object value = record.getValue(column);
        return value instanceof Date && ((Date) value).toInstant().atZone(ZoneId.systemDefault()).toLocalDate().equals(day);
    }

    /** Three numbers in the given order (two-digit years in 2000-2099); null if the text is no date. */
    static LocalDate parseDate(String text, DateOrder order) {
        Matcher m = DATE.matcher(text);
        if (!m.matches())
            return null;
        int a = Integer.parseInt(m.group(1)), b = Integer.parseInt(m.group(2)), c = Integer.parseInt(m.group(3));
        int y = order == DateOrder.YMD ? a : c;
        try {
            y = y < 100 ? y + 2000 : y;
            return order == DateOrder.YMD ? LocalDate.of(y, b, c)
                    : order == DateOrder.MDY ? LocalDate.of(y, a, b) : LocalDate.of(y, b, a);
        } catch (DateTimeException e) {
            return null;
        }
    }
}
