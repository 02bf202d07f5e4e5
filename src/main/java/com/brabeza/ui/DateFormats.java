/*
 * Builds a table of SimpleDateFormat pattern pairs keyed by DateStyle id, each FormatEntry holding
 * a primary pattern and an alternate, and formats dates with them. The static initializer fills
 * every pattern field and registers one entry per id. Patterns that contain a separator are
 * assembled from pieces in strings joined by the date separator preference. Every lookup first
 * calls checkSeparator, which reruns initFormats when that preference no longer equals the cached
 * separator, so the patterns follow preference changes without any explicit refresh call. The
 * public helpers read the date order preference, take the matching pattern and format through a
 * new SimpleDateFormat.
 */
package com.brabeza.ui;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;

import com.brabeza.DateOrder;
import com.brabeza.DateStyle;

public class DateFormats {
    /**
     * Maps each DateStyle id to its FormatEntry. The static block fills it, and initFormats
     * replaces only the entries whose patterns depend on the separator.
     */
    private static HashMap<Integer, FormatEntry> formatsById = null;
    /**
     * The separator that the current separator-dependent patterns were built with. checkSeparator
     * compares the live preference against this value to decide whether a rebuild is needed.
     */
    private static String separator = null;

    /**
     * Each id constant is paired with a primary pattern field and, for most ids, an alternate
     * field. The pattern fields are public and non-final, and initFormats reassigns the
     * separator-based ones, so a caller that reads a field directly sees whichever value was built
     * last.
     */
    public static final int dmyTimeId = DateStyle.DD_MM_YY_HH_MM.getValue();
    public static String dmyTimePattern = null;
    public static String mdyTimePattern = null;

    public static final int dmyId = DateStyle.DD_MM_YY.getValue();
    public static String dmyPattern = null;
    public static String mdyPattern = null;

    public static final int dmyMonthNameTimeId = DateStyle.DD_MMMMM_YYYY_HH_MM.getValue();
    public static String dmyMonthNameTimePattern = null;
    public static String dmyMonthNameTimeAltPattern = null;

    public static final int dmyMonthNameYearId = DateStyle.DD_MMMMM_YYYY.getValue();
    public static String dmyMonthNameYearPattern = null;
    public static String dmyMonthNameYearAltPattern = null;

    public static final int dmyMonthMinTimeId = DateStyle.DD_MMM_HH_MM.getValue();
    public static String dmyMonthMinPattern = null;
    public static String dmyMonthMinAltPattern = null;

    public static final int dmyMonYearId = DateStyle.DD_MMM_YY.getValue();
    public static String dmyMonYearPattern = null;
    public static String dmyMonYearAltPattern = null;

    public static final int dmyMonthNameId = DateStyle.DD_MMMMM.getValue();
    public static String dmyMonthNamePattern = null;
    public static String dmyMonthNameAltPattern = null;

    public static final int dmyMonId = DateStyle.DD_MMM.getValue();
    public static String dmyMonPattern = null;
    public static String dmyMonAltPattern = null;

    public static final int eeeDmyTimeId = DateStyle.EEE_DD_MM_YY_HH_MM.getValue();
    public static String eeeDmyTimePattern = null;
    public static String eeeDmyTimeAltPattern = null;

    public static final int eeeDmyId = DateStyle.EEE_DD_MM_YY.getValue();
    public static String eeeDmyPattern = null;
    public static String eeeDmyAltPattern = null;

    public static final int eeeDmyMonYearId = DateStyle.EEE_DD_MMM_YY.getValue();
    public static String eeeDmyMonYearPattern = null;
    public static String eeeDmyMonYearAltPattern = null;

    public static final int eeeTimeId = DateStyle.EEE_HH_MM.getValue();
    public static String eeeTimePattern = null;

    public static final int dmId = DateStyle.DD_MM.getValue();
    public static String dmPattern = null;
    public static String mdPattern = null;

    public static final int dId = DateStyle.DD.getValue();
    public static String dPattern = null;

    public static final int hmId = DateStyle.HH_MM.getValue();
    public static String hmPattern = null;

    public static final int eeeDmId = DateStyle.EEE_DD_MMM.getValue();
    public static String eeeDmPattern = null;
    public static String eeeDmAltPattern = null;

    public static final int eeeDmMonId = DateStyle.EEE_DD_MM.getValue();
    public static String eeeDmMonPattern = null;
    public static String eeeDmMonAltPattern = null;

    public static final int eeeDId = DateStyle.EEE_DD.getValue();
    public static String eeeDPattern = null;

    public static final int dmyFullYearId = DateStyle.DD_MM_YYYY.getValue();
    public static String dmyFullYearPattern = null;
    public static String dmyFullYearAltPattern = null;

    public static final int ymdId = DateStyle.YYYY_MM_DD.getValue();
    public static String ymdPattern = null;

    /**
     * patternFor always reads the entry for this id, while lookupPattern returns dmyPattern
     * directly when an id has no entry.
     */
    private static final int defaultFormatId = dmyId;

    /**
     * Pieces that are joined with the separator to form patterns. parseOrder and currentFormatId
     * also compare indices 0 to 2 against date order values. The array is declared above the
     * static block, so it is filled before that block runs, because static initializers run in
     * textual order.
     */
    private static final String[] strings = new String[]{
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars(""))
    };

    static {
        // Builds the patterns before any entry is registered, because each FormatEntry receives
        // the current field values when it is constructed.
        formatsById = new HashMap<Integer, FormatEntry>();
        separator = Preferences.dateSeparator().getValue();
        // Separator patterns are plain concatenations. With separator "/", for example,
        // dmyTimePattern becomes strings[6] + "/" + strings[8] + "/" + strings[5], and
        // mdyTimePattern swaps the first two pieces.
        dmyTimePattern = strings[6] + separator + strings[8] + separator + strings[5];
        mdyTimePattern = strings[8] + separator + strings[6] + separator + strings[5];
        dmyPattern = strings[6] + separator + strings[8] + separator + strings[3];
        mdyPattern = strings[8] + separator + strings[6] + separator + strings[3];
        // These patterns contain no separator, so they are decoded once here and initFormats never
        // rebuilds them.
        dmyMonthNameTimePattern = decodeString(decodeChars(""));
        dmyMonthNameTimeAltPattern = decodeString(decodeChars(""));
        dmyMonthNameYearPattern = decodeString(decodeChars(""));
        dmyMonthNameYearAltPattern = decodeString(decodeChars(""));
        dmyMonthMinPattern = decodeString(decodeChars(""));
        dmyMonthMinAltPattern = decodeString(decodeChars(""));
        dmyMonYearPattern = decodeString(decodeChars(""));
        dmyMonYearAltPattern = decodeString(decodeChars(""));
        dmyMonthNamePattern = decodeString(decodeChars(""));
        dmyMonthNameAltPattern = decodeString(decodeChars(""));
        dmyMonPattern = decodeString(decodeChars(""));
        dmyMonAltPattern = decodeString(decodeChars(""));
        eeeDmyTimePattern = strings[4] + separator + strings[8] + separator + strings[5];
        eeeDmyTimeAltPattern = strings[7] + separator + strings[6] + separator + strings[5];
        eeeDmyPattern = strings[4] + separator + strings[8] + separator + strings[3];
        eeeDmyAltPattern = strings[7] + separator + strings[6] + separator + strings[3];
        eeeDmyMonYearPattern = decodeString(decodeChars(""));
        eeeDmyMonYearAltPattern = decodeString(decodeChars(""));
        eeeTimePattern = decodeString(decodeChars(""));
        dmPattern = strings[6] + separator + strings[8];
        mdPattern = strings[8] + separator + strings[6];
        dPattern = strings[6];
        hmPattern = decodeString(decodeChars(""));
        eeeDmPattern = decodeString(decodeChars(""));
        eeeDmAltPattern = decodeString(decodeChars(""));
        eeeDmMonPattern = strings[4] + separator + strings[8];
        eeeDmMonAltPattern = strings[7] + separator + strings[6];
        eeeDPattern = strings[4];
        dmyFullYearPattern = strings[6] + separator + strings[8] + separator + strings[9];
        dmyFullYearAltPattern = strings[8] + separator + strings[6] + separator + strings[9];
        ymdPattern = strings[9] + separator + strings[8] + separator + strings[6];
        // Registers each id with its primary and alternate pattern. If two DateStyle values ever
        // shared a number, the later put would replace the earlier entry.
        formatsById.put(dmyTimeId, new FormatEntry(dmyTimePattern, mdyTimePattern, dmyTimeId));
        formatsById.put(dmyId, new FormatEntry(dmyPattern, mdyPattern, dmyId));
        formatsById.put(dmyMonthNameTimeId, new FormatEntry(dmyMonthNameTimePattern, dmyMonthNameTimeAltPattern, dmyMonthNameTimeId));
        formatsById.put(dmyMonthNameYearId, new FormatEntry(dmyMonthNameYearPattern, dmyMonthNameYearAltPattern, dmyMonthNameYearId));
        formatsById.put(dmyMonthMinTimeId, new FormatEntry(dmyMonthMinPattern, dmyMonthMinAltPattern, dmyMonthMinTimeId));
        formatsById.put(dmyMonYearId, new FormatEntry(dmyMonYearPattern, dmyMonYearAltPattern, dmyMonYearId));
        formatsById.put(dmyMonthNameId, new FormatEntry(dmyMonthNamePattern, dmyMonthNameAltPattern, dmyMonthNameId));
        formatsById.put(dmyMonId, new FormatEntry(dmyMonPattern, dmyMonAltPattern, dmyMonId));
        formatsById.put(eeeDmyTimeId, new FormatEntry(eeeDmyTimePattern, eeeDmyTimeAltPattern, eeeDmyTimeId));
        formatsById.put(eeeDmyId, new FormatEntry(eeeDmyPattern, eeeDmyAltPattern, eeeDmyId));
        formatsById.put(eeeDmyMonYearId, new FormatEntry(eeeDmyMonYearPattern, eeeDmyMonYearAltPattern, eeeDmyMonYearId));
        // Styles that have only one pattern pass the same string as both primary and alternate.
        formatsById.put(eeeTimeId, new FormatEntry(eeeTimePattern, eeeTimePattern, eeeTimeId));
        formatsById.put(dmId, new FormatEntry(dmPattern, mdPattern, dmId));
        formatsById.put(dId, new FormatEntry(dPattern, dPattern, dId));
        formatsById.put(hmId, new FormatEntry(hmPattern, hmPattern, hmId));
        formatsById.put(eeeDmId, new FormatEntry(eeeDmPattern, eeeDmAltPattern, eeeDmId));
        formatsById.put(eeeDmMonId, new FormatEntry(eeeDmMonPattern, eeeDmMonAltPattern, eeeDmMonId));
        formatsById.put(eeeDId, new FormatEntry(eeeDPattern, eeeDPattern, eeeDId));
        formatsById.put(dmyFullYearId, new FormatEntry(dmyFullYearPattern, dmyFullYearAltPattern, dmyFullYearId));
        formatsById.put(ymdId, new FormatEntry(ymdPattern, ymdPattern, ymdId));
    }

    /**
     * Rereads the separator and rebuilds only the separator-dependent patterns, storing a new
     * FormatEntry for each of their ids. Entries built from fixed patterns keep the objects
     * created by the static block.
     */
    static void initFormats() {
        boolean active = FormatFlags.active;
        separator = Preferences.dateSeparator().getValue();
        dmyTimePattern = strings[6] + separator + strings[8] + separator + strings[5];
        mdyTimePattern = strings[8] + separator + strings[6] + separator + strings[5];
        formatsById.put(dmyTimeId, new FormatEntry(dmyTimePattern, mdyTimePattern, dmyTimeId));
        dmyPattern = strings[6] + separator + strings[8] + separator + strings[3];
        mdyPattern = strings[8] + separator + strings[6] + separator + strings[3];
        formatsById.put(dmyId, new FormatEntry(dmyPattern, mdyPattern, dmyId));
        eeeDmyTimePattern = strings[4] + separator + strings[8] + separator + strings[5];
        eeeDmyTimeAltPattern = strings[7] + separator + strings[6] + separator + strings[5];
        formatsById.put(eeeDmyTimeId, new FormatEntry(eeeDmyTimePattern, eeeDmyTimeAltPattern, eeeDmyTimeId));
        eeeDmyPattern = strings[4] + separator + strings[8] + separator + strings[3];
        eeeDmyAltPattern = strings[7] + separator + strings[6] + separator + strings[3];
        formatsById.put(eeeDmyId, new FormatEntry(eeeDmyPattern, eeeDmyAltPattern, eeeDmyId));
        dmPattern = strings[6] + separator + strings[8];
        mdPattern = strings[8] + separator + strings[6];
        formatsById.put(dmId, new FormatEntry(dmPattern, mdPattern, dmId));
        eeeDmMonPattern = strings[4] + separator + strings[8];
        eeeDmMonAltPattern = strings[7] + separator + strings[6];
        formatsById.put(eeeDmMonId, new FormatEntry(eeeDmMonPattern, eeeDmMonAltPattern, eeeDmMonId));
        dmyFullYearPattern = strings[6] + separator + strings[8] + separator + strings[9];
        dmyFullYearAltPattern = strings[8] + separator + strings[6] + separator + strings[9];
        formatsById.put(dmyFullYearId, new FormatEntry(dmyFullYearPattern, dmyFullYearAltPattern, dmyFullYearId));
        ymdPattern = strings[9] + separator + strings[8] + separator + strings[6];
        formatsById.put(ymdId, new FormatEntry(ymdPattern, ymdPattern, ymdId));
        if (Flags.primary) {
            FormatFlags.active = !active;
        }
    }

    // rebuilds the patterns when the separator preference changed since they were built
    private static void checkSeparator() {
        if (!Preferences.dateSeparator().getValue().equals(separator)) initFormats();
    }

    /**
     * Returns the pattern that entry.select gives for the order. An id that is not in the map
     * falls back to dmyPattern whatever the order is.
     */
    static String lookupPattern(int id, String order) {
        checkSeparator();
        FormatEntry entry = formatsById.get(id);
        return null != entry ? entry.select(order) : dmyPattern;
    }

    /**
     * Calls initFormats on every call, even when the separator is unchanged, and then formats the
     * date once per entry. The result follows HashMap iteration order, not id order.
     */
    static java.util.Vector<String> formatAll(java.util.Date date, String order) {
        boolean active = FormatFlags.active;
        initFormats();
        java.util.Vector<String> result = new java.util.Vector<String>();
        Iterator<FormatEntry> it = formatsById.values().iterator();
        for (;;) {
            if (!it.hasNext()) break;
            FormatEntry entry = it.next();
            if (active) return result;
            result.add(formatWith(date, entry, order));
            if (active) break;
        }
        return result;
    }

    /**
     * Creates a new SimpleDateFormat on each call, because instances of that class hold mutable
     * state and are not thread-safe.
     */
    private static String formatWith(java.util.Date date, FormatEntry entry, String order) {
        SimpleDateFormat sdf = new SimpleDateFormat(entry.select(order));
        return sdf.format(date);
    }

    /**
     * Finds the id whose pattern, selected with strings[2], strings[1] or strings[0], equals the
     * stored date format preference, and returns -1 when none matches. If two entries yield the
     * same string, the one iterated first in HashMap order wins.
     */
    static int currentFormatId() {
        boolean active = FormatFlags.active;
        checkSeparator();
        String current = Preferences.dateFormat().getValue();
        Iterator<FormatEntry> it = formatsById.values().iterator();
        for (;;) {
            if (!it.hasNext()) break;
            FormatEntry entry = it.next();
            boolean matchesFirst = current.equals(entry.select(strings[2]));
            if (active) return matchesFirst ? 1 : 0;
            if (matchesFirst || current.equals(entry.select(strings[1])) || current.equals(entry.select(strings[0]))) {
                return entry.getId();
            }
            if (active) break;
        }
        return -1;
    }

    /**
     * Relies on the default entry being present, which the static block ensures. initFormats only
     * replaces that entry and never removes it.
     */
    static String patternFor(String order) {
        checkSeparator();
        FormatEntry entry = formatsById.get(defaultFormatId);
        return entry.select(order);
    }

    /**
     * Uses the raw preference string as the pattern and bypasses the table. A malformed pattern
     * makes the SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public static String formatByPreference(java.util.Date date) {
        String format = Preferences.dateFormat().getValue();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * Combines the date order preference with the dmyId entry, so the same date can print in
     * either the primary or the alternate layout depending on that preference.
     */
    public static String formatDmy(java.util.Date date) {
        String order = Preferences.dateOrder().getValue();
        String pattern = lookupPattern(dmyId, order);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * Same path as formatDmy, but uses the day-and-month entry, which has no year piece.
     */
    public static String formatDm(java.util.Date date) {
        String order = Preferences.dateOrder().getValue();
        String pattern = lookupPattern(dmId, order);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * Returns a new formatter on each call, so the caller owns it and can use it or change it
     * without affecting other callers.
     */
    public static SimpleDateFormat createDmyFormat() {
        String order = Preferences.dateOrder().getValue();
        String pattern = lookupPattern(dmyId, order);
        return new SimpleDateFormat(pattern);
    }

    /**
     * Gives the same text as formatDmy, going through createDmyFormat.
     */
    public static String formatDefault(java.util.Date date) {
        SimpleDateFormat sdf = createDmyFormat();
        return sdf.format(date);
    }

    /**
     * Any value other than strings[1] or strings[0], including an unrecognised one, maps to YMD. A
     * null order throws NullPointerException.
     */
    public static DateOrder parseOrder(String order) {
        if (order.equals(strings[1])) return DateOrder.DMY;
        if (order.equals(strings[0])) return DateOrder.MDY;
        return DateOrder.YMD;
    }

    // Single-character values get an extra XOR on their only character
    private static char[] decodeChars(String value) {
        char[] chars = value.toCharArray();
        // Empty and multi-character values pass through unchanged here. decodeString then applies
        // the repeating key to every value.
        if (chars.length != 1) return chars;
        chars[0] ^= 71;
        return chars;
    }

    // XORs each character with a five-byte repeating key
    private static String decodeString(char[] data) {
        // The do-while body runs once even for an empty array, and the index check keeps that
        // first pass from writing past the end.
        int index = 0;
        do {
            int key = (index % 5 == 0) ? 107 : (index % 5 == 1) ? 117 : (index % 5 == 2) ? 89 : (index % 5 == 3) ? 15 : 71;
            if (index < data.length) data[index] ^= key;
            index++;
        } while (index < data.length);
        // Interning makes equal decoded strings share one instance.
        return new String(data).intern();
    }
}
