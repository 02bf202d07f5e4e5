package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/** Filters the task list by the date range chosen on a filter bar. */
class DateFilterListener implements ActionListener {
    private final FilterToolBar bar;

    DateFilterListener(FilterToolBar bar, String allItem) {
        this.bar = bar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (FilterToolBar.checkAndWarnFor(bar)) {
            return;
        }
        FilterSync.toRibbon(bar.getDateCombo(false), (JComboBox) e.getSource());
        bar.applyDateRange("", null);
        FilterToolBar.callbackOf(bar).applyFilter(true, bar);
    }
}
