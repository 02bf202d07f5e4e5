package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.function.IntFunction;

import javax.swing.JComboBox;

import com.brabeza.Criterion;

/** Keeps a filter bar and the ribbon's filter group in step; busy while one is set from the other. */
class FilterSync {
    static boolean busy;

    static boolean isBusy() {
        return busy;
    }

    /** Shows on the ribbon's combo (when there is one) the choice made on the filter bar's own combo. */
    static void toRibbon(JComboBox ribbonCombo, JComboBox source) {
        if (ribbonCombo != source && ribbonCombo.getSelectedIndex() != source.getSelectedIndex()
                && source.getSelectedIndex() < ribbonCombo.getItemCount()) {
            busy = true;
            try {
                ribbonCombo.setSelectedIndex(source.getSelectedIndex());
            } finally {
                busy = false;
            }
        }
    }

    /** A choice made on a filter bar's combo: shown on the ribbon, kept as the field's criteria, the task list filtered. */
    static void apply(FilterToolBar bar, JComboBox ribbonCombo, ActionEvent e, CriteriaField field,
            IntFunction<LinkedList<Criterion>> criteria) {
        JComboBox source = (JComboBox) e.getSource();
        toRibbon(ribbonCombo, source);
        int index = source.getSelectedIndex();
        FilterToolBar.updateCriterionFor(bar, field, criteria.apply(index), index);
        FilterToolBar.callbackOf(bar).applyFilter(true, bar);
    }
}
