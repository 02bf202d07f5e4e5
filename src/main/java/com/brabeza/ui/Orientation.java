package com.brabeza.ui;

/** Direction of the milestone timeline's axis. */
public enum Orientation {
    LANDSCAPE, PORTRAIT;

    public static Orientation getDefaultOrientation() {
        return LANDSCAPE;
    }
}
