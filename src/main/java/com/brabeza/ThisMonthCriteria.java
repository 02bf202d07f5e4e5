package com.brabeza;

import java.util.LinkedList;

/** Tasks running this month (resolved when matched). */
public final class ThisMonthCriteria {
    public static LinkedList<Criterion> create() {
        return Criterion.overlap("M0", "M0", false);
    }
}
