package com.brabeza.ui;

import java.util.Vector;

/**
 * Registry of typed constants (column kinds of the grid page, setting types): each keeps a
 * text, a code, a length and a style, and the value its subclass gives it. The texts are
 * hidden strings, so a constant is found by its class and code.
 */
public class Flags {
    public static boolean primary = false;
    private static final Vector<Flags> registry = new Vector<Flags>();

    protected final String text;
    protected final int code;
    protected final int length;
    protected int style;
    protected int value;

    public Flags(String text, int code, int length, int style) {
        this.text = text;
        this.code = code;
        this.length = length;
        this.style = style;
        registry.add(this);
    }

    /** Gives this constant its value (1 link column, 2 date column, 4 option). */
    protected void addFlag(int style, int value) {
        this.style = style;
        this.value = value;
    }

    /** Value of the newest constant of the given class registered with the code, 0 if none. */
    public static int lookup(Class<? extends Flags> type, int code) {
        for (int i = registry.size() - 1; i >= 0; i--) {
            Flags f = registry.elementAt(i);
            if (f.getClass() == type && f.code == code) return f.value;
        }
        return 0;
    }

    /** Link and date columns act on alt-click/Enter. */
    public static boolean isActionColumn(int value) {
        return value == 1 || value == 2;
    }

    public int getLength() {
        return length;
    }
}
