package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/** Tasks whose start (column 2) or finish (column 3) lies in a period. */
public final class PeriodCriteria {
    public static LinkedList<Criterion> create(int column, Date start, Date end) {
        return Criterion.list(new Criterion(column, CriterionType.IS_WITHIN, start, end, true));
    }
}
