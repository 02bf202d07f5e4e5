package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;


import com.brabeza.Criterion;
import com.brabeza.CriterionType;

/** Filters the task list by the kind of task chosen on a filter bar (the choices by position). */
class TypeFilterListener implements ActionListener {
    private final FilterToolBar bar;

    TypeFilterListener(FilterToolBar bar, String allItem) {
        this.bar = bar;
    }

    /** Criteria of type choice 1..5: critical, milestone, summary, marked, not summary. */
    static LinkedList<Criterion> criteria(int choice) {
        int[] columns = {139, 7, 60, 96, 60};
        if (choice < 1 || choice > columns.length) {
            return null;
        }
        LinkedList<Criterion> list = new LinkedList<>();
        list.add(new Criterion(columns[choice - 1], CriterionType.EQUALS, choice != 5, null, true));
        return list;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (FilterToolBar.checkAndWarnFor(bar)) {
            return;
        }
        FilterSync.apply(bar, bar.getTypeCombo(false), e, CriteriaField.TYPE, TypeFilterListener::criteria);
    }
}
