package com.brabeza.ui;

/** Ghost flag of the options dialog: always false, and false keeps the normal path. */
public class AlternatePathFlag {
    public static boolean flag = false;
}
