package com.brabeza.ui;

/** Set while filter bars are being synchronised, so that a bar ignores state pushed back to it. */
class FilterSync {
    static boolean busy;

    static boolean isBusy() {
        return busy;
    }
}
