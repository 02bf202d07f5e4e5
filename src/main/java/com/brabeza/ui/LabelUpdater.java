package com.brabeza.ui;

/** The comment of the progress update being entered. */
final class LabelUpdater {
    private static String text = "";

    private LabelUpdater() {
    }

    static void setText(String s) {
        text = s;
    }

    static String getText() {
        return text;
    }
}
