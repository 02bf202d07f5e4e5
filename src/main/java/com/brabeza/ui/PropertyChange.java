package com.brabeza.ui;

/** What changed: the setting (an option) handed to preference listeners. */
public class PropertyChange {
    /** Ghost flag, always false: false keeps the normal path. */
    public static boolean passThrough = false;
}
