package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;


import com.brabeza.Criterion;
import com.brabeza.CriterionType;
import com.brabeza.TaskStatus;

/** Filters the task list by the status chosen on a filter bar (the choices by position). */
class StatusFilterListener implements ActionListener {
    private final FilterToolBar bar;

    StatusFilterListener(FilterToolBar bar, String allItem) {
        this.bar = bar;
    }

    /**
     * Criteria of status choice 1..7: open (not done), active (in progress), pending (not started),
     * resolved (done), new (not started, starting today or later), ignored (late), archived
     * (done, finished before this week).
     */
    static LinkedList<Criterion> criteria(int choice) {
        LinkedList<Criterion> list = new LinkedList<>();
        switch (choice) {
            case 1:
                list.add(new Criterion(180, CriterionType.DOES_NOT_EQUAL, TaskStatus.DONE, null, true));
                break;
            case 2:
                list.add(new Criterion(180, CriterionType.EQUALS, TaskStatus.IN_PROGRESS, null, true));
                break;
            case 3:
                list.add(new Criterion(180, CriterionType.EQUALS, TaskStatus.NOT_STARTED, null, true));
                break;
            case 4:
                list.add(new Criterion(180, CriterionType.EQUALS, TaskStatus.DONE, null, true));
                break;
            case 5:
                list.add(new Criterion(180, CriterionType.EQUALS, TaskStatus.NOT_STARTED, null, true));
                list.add(new Criterion(2, CriterionType.IS_GREATER_THAN_OR_EQUAL_TO, "D0", null, false));
                break;
            case 6:
                list.add(new Criterion(11, CriterionType.EQUALS, Boolean.TRUE, null, true));
                break;
            case 7:
                list.add(new Criterion(180, CriterionType.EQUALS, TaskStatus.DONE, null, true));
                list.add(new Criterion(3, CriterionType.IS_LESS_THAN_OR_EQUAL_TO, "W-1", null, false));
                break;
            default:
                return null;
        }
        return list;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (FilterToolBar.checkAndWarnFor(bar)) {
            return;
        }
        FilterSync.apply(bar, bar.getStatusCombo(false), e, CriteriaField.STATUS, StatusFilterListener::criteria);
    }
}
