package com.brabeza;

import java.util.LinkedList;

/** Tasks running this year (resolved when matched). */
public final class ThisYearCriteria {
    public static LinkedList<Criterion> create() {
        return Criterion.overlap("Y0", "Y0", false);
    }
}
