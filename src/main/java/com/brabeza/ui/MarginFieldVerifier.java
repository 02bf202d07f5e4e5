/*
 * An input verifier for the margin fields. It accepts an edit only when all four fields parse as
 * numbers, none is negative after scaling by the settings' unit size, left plus right stays below
 * the paper width and top plus bottom stays below the paper height. On success it calls
 * PrintSettingsPanel.dispatchMarginFields.
 */
package com.brabeza.ui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/** Margin fields: numbers, none below zero, leaving some paper to print on in both directions. */
class MarginFieldVerifier extends InputVerifier {
    private final PrintSettingsPanel panel;

    MarginFieldVerifier(PrintSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean verify(JComponent input) {
        double[] m = new double[4];
        JTextField[] fields = {panel.leftMarginField, panel.rightMarginField, panel.topMarginField, panel.bottomMarginField};
        try {
            for (int i = 0; i < 4; i++)
                m[i] = Double.parseDouble(fields[i].getText().trim()) * panel.settings.getUnitSize();
        } catch (NumberFormatException e) {
            return false;
        }
        // With unit size 1 and paper width 600, margins of 300 and 300 sum to 600 and are refused,
        // while 299 and 300 pass.
        if (Math.min(Math.min(m[0], m[1]), Math.min(m[2], m[3])) < 0 || m[0] + m[1] >= panel.settings.getPaperWidth()
                || m[2] + m[3] >= panel.settings.getPaperHeight())
            return false;
        PrintSettingsPanel.dispatchMarginFields(panel);
        return true;
    }
}
