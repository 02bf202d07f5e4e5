package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows or hides the password row of the options dialog's account page with its check box. */
public class PasswordToggleListener implements ActionListener {
    public PasswordToggleListener(OptionsDialog owner) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OptionsDialog.refreshPassword();
    }
}
