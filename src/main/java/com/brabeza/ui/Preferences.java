/*
 * Properties are read lazily by values(), which also fixes the file path on first use. Every write
 * goes through put, which changes the in-memory set and then stores the whole set back to that
 * file. Option, FileList and ColumnList are typed views over keys in that one Properties object.
 * Option parses its text by the type of its default, FileList spreads entries over numbered keys,
 * and ColumnList keeps a comma list. A key absent from the file reads as the default, and writing
 * null removes the key.
 */
package com.brabeza.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

/**
 * The program's settings store: static typed options, kept in one properties file
 * under Environment.getSettingsPath(). Every setValue writes the file and tells the option's listeners.
 */
public class Preferences {
    /**
     * Appended to getSettingsPath() with no separator added here.
     */
    static final String FILE_NAME = "settings.properties";
    /**
     * Set by the first values() call unless set earlier; put relies on values() having set it,
     * which put's own values() call ensures.
     */
    static File file;
    /**
     * Null until the first read and again after reload(); only touched inside synchronized static
     * methods.
     */
    private static Properties values;
    /**
     * The one instance handed out by getSettings, whose only instance method is getDatePattern.
     */
    private static final Preferences settings = new Preferences();

    // window and session
    private static final Option<Double> windowWidth = new Option<>("windowWidth", 1000.0);
    private static final Option<Double> windowHeight = new Option<>("windowHeight", 700.0);
    private static final Option<Double> windowX = new Option<>("windowX", 100.0);
    private static final Option<Double> windowY = new Option<>("windowY", 100.0);
    private static final Option<Integer> dividerLocation = new Option<>("dividerLocation", 0);
    private static final Option<Integer> lastPage = new Option<>("lastPage", 0);
    private static final Option<Boolean> linkedSelection = new Option<>("linkedSelection", false);
    private static final Option<String> directory = new Option<>("directory", "");
    /**
     * Keeps up to ten paths under the keys recentFiles0 to recentFiles9.
     */
    private static final FileList recentFiles = new FileList("recentFiles", 10);
    private static final Option<Integer> panelWidth = new Option<>("panelWidth", 800);
    /**
     * Nine columns in their own order; load falls back to these when the stored value is absent,
     * empty or unparseable.
     */
    private static final ColumnList columnOrder = new ColumnList("columnOrder", 0, 1, 2, 3, 4, 5, 6, 7, 8);
    /**
     * Default widths for the same nine columns, by position.
     */
    private static final ColumnList columnWidths = new ColumnList("columnWidths", 40, 280, 80, 80, 80, 80, 80, 60, 60);
    // options dialog: general page
    private static final Option<String> mode = new Option<>("mode", "");
    private static final Option<Integer> count = new Option<>("count", 10);
    private static final Option<Integer> unit = new Option<>("unit", 1);
    private static final Option<Integer> altUnit = new Option<>("altUnit", 1);
    private static final Option<String> choice = new Option<>("choice", "");
    private static final Option<Boolean> flag = new Option<>("flag", false);
    private static final Option<Boolean> option = new Option<>("option", false);
    // style page
    private static final Option<String> style = new Option<>("style", "");
    private static final Option<Boolean> disableStyle = new Option<>("disableStyle", false);
    private static final Option<Boolean> secondary = new Option<>("secondary", false);
    // date page: one option each for the pattern, the separator and the order, under all their names
    private static final Option<String> dateFormat = new Option<>("dateFormat", "");
    /**
     * dateFormat, dateSeparator and dateOrder are each returned by several accessors below, all
     * giving the same Option object, so listeners added through any name are shared.
     */
    private static final Option<String> dateSeparator = new Option<>("dateSeparator", "");
    private static final Option<String> dateOrder = new Option<>("dateOrder", "");
    private static final Option<Boolean> enabled = new Option<>("enabled", false);
    // account page
    private static final Option<String> accountName = new Option<>("accountName", "");
    private static final Option<String> accountCode = new Option<>("accountCode", "");
    private static final Option<Integer> accountNumber = new Option<>("accountNumber", 0);
    private static final Option<String> accountPassword = new Option<>("accountPassword", "");

    public static Option<Double> windowWidth() { return windowWidth; }
    public static Option<Double> windowHeight() { return windowHeight; }
    public static Option<Double> windowX() { return windowX; }
    public static Option<Double> windowY() { return windowY; }
    public static Option<Integer> dividerLocation() { return dividerLocation; }
    public static Option<Integer> lastPage() { return lastPage; }
    public static Option<Boolean> linkedSelection() { return linkedSelection; }
    public static Option<String> getDirectoryOption() { return directory; }
    public static FileList recentFiles() { return recentFiles; }
    public static Option<Integer> getPanelWidthOption() { return panelWidth; }
    public static ColumnList columnOrder() { return columnOrder; }
    public static ColumnList columnWidths() { return columnWidths; }
    public static Option<String> mode() { return mode; }
    public static Option<Integer> count() { return count; }
    public static Option<Integer> unit() { return unit; }
    public static Option<Integer> altUnit() { return altUnit; }
    public static Option<String> choice() { return choice; }
    public static Option<Boolean> flag() { return flag; }
    public static Option<Boolean> option() { return option; }
    public static Option<String> style() { return style; }
    public static Option<Boolean> disableStyle() { return disableStyle; }
    public static Option<Boolean> secondary() { return secondary; }
    public static Option<Boolean> enabled() { return enabled; }
    public static Option<String> dateFormat() { return dateFormat; }
    /**
     * Same Option as dateFormat().
     */
    public static Option<String> formatPattern() { return dateFormat; }
    public static Option<String> getDateFormatSetting() { return dateFormat; }
    public static Option<String> dateSeparator() { return dateSeparator; }
    public static Option<String> separator() { return dateSeparator; }
    public static Option<String> getDateSeparator() { return dateSeparator; }
    public static Option<String> getDateSeparatorOption() { return dateSeparator; }
    public static Option<String> dateOrder() { return dateOrder; }
    public static Option<String> order() { return dateOrder; }
    public static Option<String> getDateOrder() { return dateOrder; }
    public static Option<String> getDateOrderOption() { return dateOrder; }
    public static Option<String> getDateOrderSetting() { return dateOrder; }
    public static Option<String> accountName() { return accountName; }
    public static Option<String> accountCode() { return accountCode; }
    public static Option<Integer> accountNumber() { return accountNumber; }
    public static Option<String> accountPassword() { return accountPassword; }

    /**
     * getDatePattern is the only instance method; every other member is static.
     */
    public static Preferences getSettings() { return settings; }

    /** The date pattern the user chose (the options dialog's date page). */
    public String getDatePattern() { return dateFormat.getValue(); }

    /**
     * Loads once: a missing file, or a path that is not a plain file, leaves the set empty so
     * every option reads its default. A load failure is only logged as a warning.
     */
    static synchronized Properties values() {
        if (values == null) {
            values = new Properties();
            if (file == null)
                file = new File(Environment.getSettingsPath() + FILE_NAME);
            if (file.isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    values.load(in);
                } catch (Exception e) {
                    Log.warn(e.toString());
                }
            }
        }
        return values;
    }

    /**
     * Rewrites the whole file on every call, with no header comment. A write failure is only
     * logged, and the in-memory change stays, so reads still see the new value until reload().
     */
    static synchronized void put(String key, String value) {
        // Removing the key makes the option read back as its default.
        if (value == null)
            values().remove(key);
        else
            values().setProperty(key, value);
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (Exception e) {
            Log.warn(e.toString());
        }
    }

    /** Forgets the loaded values, so the next read loads the file again (a new start). */
    static synchronized void reload() {
        values = null;
    }

    /** One typed setting: Boolean, Integer, Double or String, kept under its key. */
    public static class Option<T> extends PropertyChange {
        private final String key;
        private final T defaultValue;
        /**
         * Copied before notifying, so a listener may add listeners during the call without
         * disturbing the loop.
         */
        private final Vector<DateRangeListener> listeners = new Vector<>();

        Option(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        /**
         * Parses by the runtime type of the default. For example, count stored as "12" reads 12,
         * while "x" reads the default 10. Boolean.valueOf never throws, so any text other than
         * "true" (in any case) reads false. A String option returns its text as stored.
         */
        @SuppressWarnings("unchecked")
        public T getValue() {
            String text = values().getProperty(key);
            if (text == null)
                return defaultValue;
            try {
                if (defaultValue instanceof Boolean) return (T) Boolean.valueOf(text);
                if (defaultValue instanceof Integer) return (T) Integer.valueOf(text);
                if (defaultValue instanceof Double) return (T) Double.valueOf(text);
                return (T) text;
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        /**
         * Compares the string forms before and after writing, so listeners hear only of a real
         * change. Setting count to 10 with no key stored writes "10", but the value reads 10 both
         * times, so no one is told, yet isDefault turns false. Listeners receive
         * String.valueOf(value), which is "null" on reset.
         */
        public void setValue(T value) {
            String old = String.valueOf(getValue());
            put(key, value == null ? null : String.valueOf(value));
            if (!old.equals(String.valueOf(getValue())))
                for (DateRangeListener l : new Vector<>(listeners))
                    l.onPreferenceChanged(this, key, String.valueOf(value));
        }

        /**
         * Removes the key; listeners are told only if the stored value differed from the default.
         */
        public void reset() {
            setValue(null);
        }

        /**
         * False whenever a key is stored, even when its value equals the default.
         */
        public boolean isDefault() {
            return !values().containsKey(key);
        }

        public T getDefaultValue() {
            return defaultValue;
        }

        /**
         * Only Integer and Double options can use this; a Boolean or String value fails the cast.
         */
        public double getNumericValue() {
            return ((Number) getValue()).doubleValue();
        }

        /**
         * Adding a listener twice is ignored, so each one is called once per change.
         */
        public void addListener(DateRangeListener l) {
            if (!listeners.contains(l))
                listeners.add(l);
        }
    }

    /** The most recently opened files, newest first. */
    public static class FileList {
        private final String key;
        private final int max;

        FileList(String key, int max) {
            this.key = key;
            this.max = max;
        }

        /**
         * Reads key0 up to key(max-1) and skips missing numbers, so the result keeps their numeric
         * order.
         */
        public Vector<String> getValues() {
            Vector<String> files = new Vector<>();
            for (int i = 0; i < max; i++) {
                String f = values().getProperty(key + i);
                if (f != null)
                    files.add(f);
            }
            return files;
        }

        /**
         * Moves an existing path to the front instead of repeating it: with a, b, c stored, add(b)
         * stores b, a, c. Only the first max entries are written, so a full list drops its last
         * entry. Each of the max keys is written, which clears keys past the list's end, and
         * because put rewrites the file each time, one add writes the file max times.
         */
        public void add(String path) {
            Vector<String> files = getValues();
            files.remove(path);
            files.add(0, path);
            for (int i = 0; i < max; i++)
                put(key + i, i < files.size() ? files.get(i) : null);
        }
    }

    /** A list of column numbers (order or widths of the grid page), kept as one comma separated value. */
    public static class ColumnList {
        private final String key;
        private final int[] defaults;

        ColumnList(String key, int... defaults) {
            this.key = key;
            this.defaults = defaults;
        }

        /**
         * One bad entry discards the whole list: "1, 2, x" gives the nine defaults. "3,1" gives
         * [3, 1], with no check against the number of columns.
         */
        public ArrayList<Integer> load() {
            ArrayList<Integer> list = new ArrayList<>();
            String text = values().getProperty(key);
            try {
                if (text != null && !text.isEmpty())
                    for (String s : text.split(","))
                        list.add(Integer.valueOf(s.trim()));
            } catch (NumberFormatException e) {
                list.clear();
            }
            if (list.isEmpty())
                for (int v : defaults)
                    list.add(v);
            return list;
        }

        /**
         * An empty list stores "", which load reads back as the defaults.
         */
        public void store(ArrayList<Integer> list) {
            StringBuilder sb = new StringBuilder();
            for (Integer v : list)
                sb.append(sb.length() > 0 ? "," : "").append(v);
            put(key, sb.toString());
        }
    }
}
