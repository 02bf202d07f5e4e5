/*
 * A text field whose document refuses any insertion that is null, holds a non-digit, or would make
 * the text longer than the number of digits in the upper limit given to setRange.
 */
package com.brabeza.ui;

import java.awt.Dimension;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** A text field taking digits only, at most as many as its upper limit has. */
public class NumberField extends JTextField {
    private int max = Integer.MAX_VALUE;

    public NumberField(String text, int columns) {
        super(columns);
        setDocument(new PlainDocument() {
            @Override
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                // The limit is on length, not on value. With max 100 the limit is 3 characters, so
                // 999 can be typed. Before setRange, max is Integer.MAX_VALUE, which allows 10
                // digits.
                if (str == null || !str.chars().allMatch(Character::isDigit)
                        || getLength() + str.length() > Integer.toString(max).length())
                    return;
                super.insertString(offs, str, a);
            }
        });
        // The initial text goes through the same filter, so text containing a non-digit is dropped
        // whole.
        setText(text);
        // Pinning the maximum size to the preferred size stops box layouts from stretching the
        // field.
        setMaximumSize(new Dimension(getPreferredSize().width, getPreferredSize().height));
    }

    void setRange(int min, int max) {
        this.max = max;
    }
}
