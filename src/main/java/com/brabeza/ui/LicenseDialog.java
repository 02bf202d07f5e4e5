package com.brabeza.ui;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Tells the user why the licence check failed: 1 no licence data, 2 data not valid for this
 * edition, 3 expired, 4 evaluation, 7 restricted. There is no way to enter a key here: the check stays failed.
 */
public class LicenseDialog {
    private static final String[] strings = { "", "", "", "", "", "", "", "", "" };

    /** Shows the failure for the code (logged only without a display) and returns false. */
    public static boolean show(int code) {
        String text = LocalText.getText(strings[code + 1]);
        Log.error(text + " " + code);
        if (!GraphicsEnvironment.isHeadless())
            JOptionPane.showMessageDialog(null, text + " (" + code + ")", LocalText.getText(strings[0]),
                    JOptionPane.ERROR_MESSAGE);
        return false;
    }
}
