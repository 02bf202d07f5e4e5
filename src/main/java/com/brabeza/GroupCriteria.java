package com.brabeza;

import java.util.LinkedList;

/** Tasks assigned to a resource of a group; a group the document does not have gives no criteria. */
public final class GroupCriteria {
    public static LinkedList<Criterion> parse(String group, Document document) {
        if (document == null || !document.getGroups().contains(group.trim()))
            return new LinkedList<>();
        return Criterion.list(new Criterion(Criterion.GROUP, CriterionType.EQUALS, group.trim(), null, true));
    }
}
