package com.brabeza.ui;

import java.util.Vector;

/**
 * Registry of typed constants (column kinds of the grid page, setting types): each keeps its
 * code and the value its subclass gives it. A constant is found by its class and code.
 */
public class Flags {
    public static boolean primary = false;
    private static final Vector<Flags> registry = new Vector<Flags>();

    protected final int code;
    protected int value;

    public Flags(String text, int code, int length, int style) {
        this.code = code;
        registry.add(this);
    }

    /** Gives this constant its value (1 link column, 2 date column, 4 option). */
    protected void addFlag(int style, int value) {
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
}
