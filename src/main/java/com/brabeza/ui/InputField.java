package com.brabeza.ui;

import java.awt.Window;

import javax.swing.JTextField;

/** A text field of the options dialog's account page, sized like the dialog's other fields. */
public class InputField extends JTextField {
    public InputField(Window owner, String text) {
        super(text);
        setPreferredSize(OptionsDialog.getFieldSize());
        setMaximumSize(OptionsDialog.getFieldSize());
    }
}
