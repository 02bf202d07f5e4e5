package com.brabeza.ui;

import java.util.ArrayList;

/** The page history behind the back and forward commands. */
public class PageHistory {
    private static final int MAX = 50;
    private static final ArrayList<PageState> states = new ArrayList<>();
    private static int index = -1;

    /** Adds a state after the current one, dropping the states ahead; the current state itself is not added again. */
    public static synchronized void push(PageState state) {
        if (state == null || state == getCurrent())
            return;
        while (states.size() > index + 1)
            states.remove(states.size() - 1);
        states.add(state);
        if (states.size() > MAX)
            states.remove(0);
        index = states.size() - 1;
    }

    public static synchronized PageState getCurrent() {
        return index < 0 ? null : states.get(index);
    }

    public static synchronized boolean hasPrevious() {
        return index > 0;
    }

    public static synchronized boolean hasNext() {
        return index < states.size() - 1;
    }

    public static synchronized PageState back() {
        if (hasPrevious())
            index--;
        return getCurrent();
    }

    public static synchronized PageState forward() {
        if (hasNext())
            index++;
        return getCurrent();
    }

    public static synchronized void clear() {
        states.clear();
        index = -1;
    }

    /** Goes back to the first state kept. */
    public static synchronized void reset() {
        index = states.isEmpty() ? -1 : 0;
    }
}
