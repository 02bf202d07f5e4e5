/*
 * Checks a printer offset field as focus leaves it: only text that parses as a whole number is
 * accepted, and then dispatchMarginOffsets runs and the print options' effects are refreshed.
 */
package com.brabeza.ui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/** Printer offset fields (points, may be negative): a whole number. */
class PrinterOffsetVerifier extends InputVerifier {
    private final PrintSettingsPanel panel;

    PrinterOffsetVerifier(PrintSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean verify(JComponent input) {
        try {
            Integer.parseInt(((JTextField) input).getText().trim());
        } catch (NumberFormatException e) {
            // Returning false keeps focus in the field until its text is a whole number.
            return false;
        }
        PrintSettingsPanel.dispatchMarginOffsets(panel);
        PrintSettingsRefresher.update();
        return true;
    }
}
