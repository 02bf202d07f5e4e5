/*
 * Accepts the copies field only when PositiveIntVerifier parses a value above zero. After a valid
 * value it calls the panel's dispatchCopies and then PrintSettingsRefresher.update, before focus
 * may leave.
 */
package com.brabeza.ui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/** Copies field: a whole number of at least one. */
class CopiesInputVerifier extends InputVerifier {
    private final PrintSettingsPanel panel;

    CopiesInputVerifier(PrintSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean verify(JComponent input) {
        if (PositiveIntVerifier.parse(input) <= 0)
            return false;
        PrintSettingsPanel.dispatchCopies(panel);
        PrintSettingsRefresher.update();
        return true;
    }
}
