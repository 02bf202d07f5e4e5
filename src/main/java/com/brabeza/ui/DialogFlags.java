package com.brabeza.ui;

/** Flags read by the annotation dialog ({@link #flag}) and the date dialog ({@link #keepOpen}). */
final class DialogFlags {
    static boolean flag;
    /** When set, the date dialog stays open when a button other than OK is pressed. */
    static boolean keepOpen;

    private DialogFlags() {
    }
}
