package com.brabeza.ui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/** Custom scale field: a whole number of at least one. */
class PositiveIntVerifier extends InputVerifier {
    private final PrintSettingsPanel panel;

    PositiveIntVerifier(PrintSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean verify(JComponent input) {
        if (parse(input) <= 0)
            return false;
        PrintSettingsPanel.dispatchCustomScale(panel);
        return true;
    }

    /** The field's whole number, or 0 when it holds none. */
    static int parse(JComponent input) {
        try {
            return Integer.parseInt(((JTextField) input).getText().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
