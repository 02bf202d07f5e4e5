package com.brabeza.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Date page separator combo: the chosen separator is stored at once, so the format samples and the
 * pattern OK saves are built with it (Cancel and the window's X put the old one back, see OptionsDialog.show).
 */
public class SeparatorListener implements ItemListener {
    private String separator;

    public SeparatorListener(OptionsDialog owner, String separator) {
        this.separator = separator;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED)
            return;
        String chosen = (String) OptionsDialog.getSeparatorCombo().getSelectedItem();
        if (chosen != null && !chosen.equals(separator)) {
            separator = chosen;
            Preferences.separator().setValue(chosen);
            OptionsDialog.updateFormatCombo();
        }
    }
}
