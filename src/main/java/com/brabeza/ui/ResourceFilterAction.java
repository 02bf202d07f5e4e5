package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

/** Filters the task list by the resource, or resource group, chosen on a filter bar. */
class ResourceFilterAction extends AbstractAction {
    private final FilterToolBar bar;

    ResourceFilterAction(FilterToolBar bar) {
        this.bar = bar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (FilterToolBar.checkAndWarnFor(bar) || FilterToolBar.isUpdating(bar)) {
            return;
        }
        JComboBox combo = (JComboBox) e.getSource();
        FilterSync.apply(bar, bar.getResourceCombo(false), e, CriteriaField.RESOURCE,
                index -> index < 1 ? null : FilterToolBar.parseCriteriaFor(bar, String.valueOf(combo.getSelectedItem())));
    }
}
