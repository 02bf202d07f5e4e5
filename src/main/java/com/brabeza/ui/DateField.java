package com.brabeza.ui;

import java.awt.Component;

import javax.swing.JTextField;

/** A text field of fixed size for a date typed in the user's date format. */
class DateField extends JTextField {
    DateField(Component owner, Object value) {
        super(value == null ? "" : value.toString(), 10);
        setMaximumSize(getPreferredSize());
    }
}
