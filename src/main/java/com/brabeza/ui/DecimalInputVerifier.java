package com.brabeza.ui;

import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/** Lets the focus leave a text field only when it is empty or holds a number (in the document's format). */
public class DecimalInputVerifier extends InputVerifier {
    @Override
    public boolean verify(JComponent input) {
        String text = ((JTextComponent) input).getText().trim();
        if (text.isEmpty())
            return true;
        NumberFormat format = AppState.getDocument() == null ? null : AppState.getDocument().getNumberFormat();
        if (format == null)
            format = NumberFormat.getNumberInstance();
        ParsePosition pos = new ParsePosition(0);
        format.parse(text, pos);
        return pos.getIndex() == text.length();
    }
}
