package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/** Tasks lying wholly inside a period: start and finish both in it. */
public final class CustomPeriodCriteria {
    public static LinkedList<Criterion> between(Date start, Date end) {
        return Criterion.list(new Criterion(2, CriterionType.IS_GREATER_THAN_OR_EQUAL_TO, start, null, true),
                new Criterion(3, CriterionType.IS_LESS_THAN_OR_EQUAL_TO, end, null, true));
    }
}
