package com.brabeza.ui;

/** Holds the annotation dialog's opaque flag (always false). */
final class DialogFlags {
    static boolean flag;
    /** Ghost flag of DateDialog, always false. */
    static boolean keepOpen;

    private DialogFlags() {
    }
}
