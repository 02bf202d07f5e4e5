package com.brabeza;

import java.util.LinkedList;

/** Tasks not finished before today: the open range from today on (resolved when matched). */
public final class CustomRangeCriteria {
    public static LinkedList<Criterion> create() {
        return Criterion.list(new Criterion(3, CriterionType.IS_GREATER_THAN_OR_EQUAL_TO, "D0", null, false));
    }
}
