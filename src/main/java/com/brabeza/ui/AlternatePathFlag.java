package com.brabeza.ui;

/** A flag the options dialog and the platform detection test: always false, and false keeps the normal path. */
public class AlternatePathFlag {
    public static boolean flag = false;
}
