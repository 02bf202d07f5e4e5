package com.brabeza.ui;

import java.awt.Window;

import javax.swing.JPasswordField;

/** The password field of the options dialog's account page. */
public class PasswordField extends JPasswordField {
    public PasswordField(Window owner, String text) {
        super(text);
        setPreferredSize(OptionsDialog.getFieldSize());
        setMaximumSize(OptionsDialog.getFieldSize());
    }
}
