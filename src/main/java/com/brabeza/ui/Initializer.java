package com.brabeza.ui;

/**
 * Start-up values read before the licence check: the data folder's root and name (the root from a
 * system property), and the small settings other parts ask for (last export folder, account).
 */
public class Initializer {
    private static final String[] strings = { "", "" };
    private static String dataRoot = null;
    private static final Settings settings = new Settings();

    public static synchronized void initialize() {
        dataRoot = System.getProperties().getProperty(strings[0], "");
    }

    public static synchronized String getDataRoot() {
        if (dataRoot == null)
            initialize();
        return dataRoot;
    }

    public static String getDataName() {
        return strings[1];
    }

    /** The settings store (date pattern and the other options). */
    public static Preferences getInstance() {
        return Preferences.getSettings();
    }

    public static Settings getSettings() {
        return settings;
    }

    /** The start-up settings, kept in Preferences. */
    public static class Settings {
        /** Folder of the last file opened or exported, or "". */
        public String getLastPath() {
            return Preferences.getDirectoryOption().getValue();
        }

        /** Keeps the folder of the given file (or the folder given). */
        public void setLastPath(String path) {
            java.io.File f = new java.io.File(path);
            Preferences.getDirectoryOption().setValue(f.isDirectory() || f.getParent() == null ? path : f.getParent());
        }

        /** True when the account settings have never been given. */
        public boolean isIncomplete() {
            return Preferences.accountName().isDefault() || Preferences.accountCode().isDefault();
        }

        /** The account name. */
        public String getValue() {
            return Preferences.accountName().getValue();
        }
    }
}
