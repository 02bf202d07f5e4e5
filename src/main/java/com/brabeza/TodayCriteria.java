package com.brabeza;

import java.util.LinkedList;

/** Tasks running today (resolved when matched). */
public final class TodayCriteria {
    public static LinkedList<Criterion> create() {
        return Criterion.overlap("D0", "D0", false);
    }
}
