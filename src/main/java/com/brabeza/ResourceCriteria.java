package com.brabeza;

import java.util.LinkedList;

/** Tasks assigned to a resource (by name); an empty name gives no criteria (all tasks). */
public final class ResourceCriteria {
    public static LinkedList<Criterion> parse(String name) {
        if (name.trim().isEmpty())
            return new LinkedList<>();
        return Criterion.list(new Criterion(6, CriterionType.EQUALS, name.trim(), null, true));
    }
}
