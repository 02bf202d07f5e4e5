package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

import com.brabeza.Criterion;
import com.brabeza.CriterionType;

/** Filters the task list by outline level: choice 1 (none) the tasks without one, choice n > 1 levels up to n - 1. */
class LevelFilterAction extends AbstractAction {
    private final FilterToolBar bar;

    LevelFilterAction(FilterToolBar bar) {
        this.bar = bar;
    }

    /**
     * Turns a level combo choice into filter criteria on outline level (field 8).
     */
    static LinkedList<Criterion> criteria(int choice) {
        // A choice below 1 gives null, meaning no level criterion.
        if (choice < 1) {
            return null;
        }
        LinkedList<Criterion> list = new LinkedList<>();
        // For example, choice 1 keeps level 0 only, and choice 3 keeps levels up to 2.
        list.add(choice == 1 ? new Criterion(8, CriterionType.EQUALS, 0, null, true)
                : new Criterion(8, CriterionType.IS_LESS_THAN_OR_EQUAL_TO, choice - 1, null, true));
        return list;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Does nothing when FilterToolBar.checkAndWarnFor reports true or the bar is updating its
        // controls.
        if (FilterToolBar.checkAndWarnFor(bar) || FilterToolBar.isUpdating(bar)) {
            return;
        }
        FilterSync.apply(bar, bar.getLevelCombo(false), e, CriteriaField.LEVEL, LevelFilterAction::criteria);
    }
}
