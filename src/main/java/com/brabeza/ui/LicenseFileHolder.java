package com.brabeza.ui;

/** The file now shown in the window (set when a file has loaded). */
public class LicenseFileHolder {
    private static String path = null;

    public static synchronized void setPath(String p) {
        path = p;
    }
}
