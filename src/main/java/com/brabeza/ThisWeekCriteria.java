package com.brabeza;

import java.util.LinkedList;

/** Tasks running this week, from the document's first day of week (resolved when matched). */
public final class ThisWeekCriteria {
    public static LinkedList<Criterion> create() {
        return Criterion.overlap("W0", "W0", false);
    }
}
