package com.brabeza.ui;

/** What changed: the setting (an option) handed to preference listeners. */
public class PropertyChange {
    /** Never set: while false, its readers take their normal path. */
    public static boolean passThrough = false;
}
