package com.brabeza.ui;

/** The comment of the progress update being entered. */
final class ProgressUpdateComment {
    private static String text = "";

    private ProgressUpdateComment() {
    }

    static void setText(String s) {
        text = s;
    }

    static String getText() {
        return text;
    }
}
