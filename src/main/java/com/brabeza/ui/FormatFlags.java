package com.brabeza.ui;

/** A flag of DateFormats, false unless Flags.primary toggles it. */
public class FormatFlags {
    public static boolean active = false;
}
