/*
 * Builds one DecimalFormat from the pattern with the caller's decimal and grouping separators,
 * while other symbols come from the default locale.
 */
package com.brabeza;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/** Formats numbers with a decimal pattern and the given separators. */
public class PatternFormatter {
    private final DecimalFormat format;

    public PatternFormatter(String pattern, char decimalSeparator, char groupingSeparator) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(decimalSeparator);
        symbols.setGroupingSeparator(groupingSeparator);
        format = new DecimalFormat(pattern, symbols);
    }

    public String format(Double value) {
        // Unboxing means a null value throws NullPointerException.
        return format.format(value.doubleValue());
    }
}
