package com.brabeza;

import static com.brabeza.CriterionType.*;

import com.brabeza.ui.CalendarUtil;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * One filter test on a column of a record; a list of criteria matches when all match.
 * Column 6 tests each assigned resource's name, {@link #GROUP} each assigned resource's group.
 * When {@code absolute} is false, String values like "D-1", "W0", "M0", "Y0" are periods relative to
 * today (day, week from the document's first day of week, month, year; offset in those units):
 * they stand for the period's first moment, or its last for IS_LESS_THAN* and the second IS_WITHIN value.
 * String form (see {@link #format}): {@code column:TYPE:value1:value2:absolute} joined by ';'.
 */
public class Criterion {
    /** Pseudo column: the groups of the task's assigned resources. */
    public static final int GROUP = -1;

    private final int column;
    private final CriterionType type;
    private final Object value1, value2;
    private final boolean absolute;

    public Criterion(int column, CriterionType type, Object value1, Object value2, boolean absolute) {
        this.column = column;
        this.type = type;
        this.value1 = value1;
        this.value2 = value2;
        this.absolute = absolute;
    }

    /** True when every criterion matches the record. */
    public static boolean matchAll(List<Criterion> criteria, Record record) {
        for (Criterion c : criteria)
            if (!c.matches(record))
                return false;
        return true;
    }

    public boolean matches(Record record) {
        if (type == IS_ANY_VALUE)
            return true;
        CriterionType test = type == DOES_NOT_EQUAL ? EQUALS : type;
        int firstDay = record.document.getFirstDayOfWeek();
        Object a = resolve(value1, test == IS_LESS_THAN_OR_EQUAL_TO, firstDay);
        Object b = resolve(value2, true, firstDay);
        List<Object> values = new LinkedList<>();
        if (column == 6 || column == GROUP) {
            for (Reference r : record.getReferences())
                values.add(column == 6 ? r.getTarget().getName() : r.getTarget().getGroup());
        } else {
            values.add(record.getValue(column));
        }
        boolean any = false;
        for (Object v : values)
            any |= v != null && test(test, v, a, b);
        return any != (test != type);
    }

    private static boolean test(CriterionType test, Object v, Object a, Object b) {
        switch (test) {
            case EQUALS: return compare(v, a) == 0;
            case IS_GREATER_THAN_OR_EQUAL_TO: return compare(v, a) >= 0;
            case IS_LESS_THAN_OR_EQUAL_TO: return compare(v, a) <= 0;
            default: return compare(v, a) >= 0 && compare(v, b) <= 0;
        }
    }

    private static int compare(Object v, Object a) {
        if (v instanceof Date && a instanceof Date)
            return ((Date) v).compareTo((Date) a);
        if (v instanceof Number && a instanceof Number)
            return Double.compare(((Number) v).doubleValue(), ((Number) a).doubleValue());
        return String.valueOf(v).compareToIgnoreCase(String.valueOf(a));
    }

    /** A relative period's first (or last) moment; other values unchanged. */
    private Object resolve(Object value, boolean end, int firstDay) {
        if (absolute || !(value instanceof String) || !((String) value).matches("[DWMY]-?\\d+"))
            return value;
        String token = (String) value;
        int n = Integer.parseInt(token.substring(1));
        Calendar c = Calendar.getInstance();
        CalendarUtil.truncate(c, false);
        int field = Calendar.DAY_OF_MONTH, length = 1;
        switch (token.charAt(0)) {
            case 'W':
                c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7));
                length = 7;
                break;
            case 'M':
                c.set(Calendar.DAY_OF_MONTH, 1);
                field = Calendar.MONTH;
                break;
            case 'Y':
                c.set(Calendar.DAY_OF_YEAR, 1);
                field = Calendar.YEAR;
                break;
        }
        c.add(field, n * length);
        if (end) {
            c.add(field, length);
            c.add(Calendar.MILLISECOND, -1);
        }
        return c.getTime();
    }

    /** Tasks whose span (start 2 .. finish 3) overlaps from..to. */
    static LinkedList<Criterion> overlap(Object from, Object to, boolean absolute) {
        return list(new Criterion(2, IS_LESS_THAN_OR_EQUAL_TO, to, null, absolute),
                new Criterion(3, IS_GREATER_THAN_OR_EQUAL_TO, from, null, absolute));
    }

    static LinkedList<Criterion> list(Criterion... criteria) {
        return new LinkedList<>(Arrays.asList(criteria));
    }

    /** The string form of a list (empty list: ""). */
    static String format(List<Criterion> criteria) {
        StringBuilder b = new StringBuilder();
        for (Criterion c : criteria)
            b.append(b.length() > 0 ? ";" : "").append(c.column).append(':').append(c.type).append(':')
                    .append(encode(c.value1)).append(':').append(encode(c.value2)).append(':').append(c.absolute);
        return b.toString();
    }

    /** Reads back the string form; any other text (e.g. a label) gives an empty list. */
    public static LinkedList<Criterion> parse(String text) {
        LinkedList<Criterion> criteria = new LinkedList<>();
        if (text == null || text.isEmpty())
            return criteria;
        try {
            for (String part : text.split(";")) {
                String[] f = part.split(":", -1);
                if (f.length != 5 || !f[4].matches("true|false"))
                    return new LinkedList<>();
                criteria.add(new Criterion(Integer.parseInt(f[0]), CriterionType.valueOf(f[1]), decode(f[2]),
                        decode(f[3]), Boolean.parseBoolean(f[4])));
            }
        } catch (IllegalArgumentException e) {
            return new LinkedList<>();
        }
        return criteria;
    }

    /** True for null, text that holds no criteria, and criteria that all accept any value. */
    static boolean isDefault(String text) {
        for (Criterion c : parse(text))
            if (c.type != IS_ANY_VALUE)
                return false;
        return true;
    }

    private static String encode(Object v) {
        if (v == null)
            return "";
        if (v instanceof Date)
            return "d" + ((Date) v).getTime();
        if (v instanceof Integer)
            return "i" + v;
        if (v instanceof Boolean)
            return "b" + v;
        return "s" + URLEncoder.encode(v.toString(), StandardCharsets.UTF_8);
    }

    private static Object decode(String s) {
        if (s.isEmpty())
            return null;
        String v = s.substring(1);
        switch (s.charAt(0)) {
            case 'd': return new Date(Long.parseLong(v));
            case 'i': return Integer.valueOf(v);
            case 'b': return Boolean.valueOf(v);
            case 's': return URLDecoder.decode(v, StandardCharsets.UTF_8);
            default: throw new IllegalArgumentException(s);
        }
    }
}
