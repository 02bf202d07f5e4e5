package com.brabeza;

import java.util.LinkedList;

/** Tasks running yesterday (resolved when matched). */
public final class YesterdayCriteria {
    public static LinkedList<Criterion> create() {
        return Criterion.overlap("D-1", "D-1", false);
    }
}
