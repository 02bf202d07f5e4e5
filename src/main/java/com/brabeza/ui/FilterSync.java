package com.brabeza.ui;

import javax.swing.JComboBox;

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
}
