/*
 * Gives each ColumnKind the base Flags state plus extra flags chosen by its style argument, and
 * finds values by code through the shared Flags lookup. A table of nine localized names is built
 * once, when the class loads, by decoding each constant and passing it to LocalText.
 */
package com.brabeza.ui;

public class ColumnKind extends Flags {
    public static final String[] names;

    public ColumnKind(String text, int code, int length, int style) {
        super(text, code, length, style);
        // Style 1 adds flag 1. Styles 4 and 5 add flag 2. Style 1 falls through to add flag 2 as
        // well, but only while GridOutlineTableModel.bypassGuard is true. Every other style adds
        // nothing beyond what the superclass sets.
        switch (style) {
            case 1:
                addFlag(style, 1);
                if (!GridOutlineTableModel.bypassGuard) break;
                // falls through
            case 4:
            case 5:
                addFlag(style, 2);
                break;
        }
    }



    /**
     * Passes ColumnKind.class to Flags.lookup, so the search is limited to the entries kept for
     * this class.
     */
    public static int lookupValue(int code) {
        return Flags.lookup(ColumnKind.class, code);
    }

    // XOR-decodes a string constant with a cycling five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int index = 0;
        // A do-while runs its body once even for an empty string, and the index check on the next
        // line keeps that pass from going out of bounds. The key cycles by position, so index 7
        // gives 7 % 5 = 2 and uses 120.
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 30;
                    break;
            }
            if (index < chars.length) chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }


    static {
        names = new String[] {
                LocalText.getText(decode("")),
                LocalText.getText(decode("")),
                LocalText.getText(decode("")),
                LocalText.getText(decode("")),
                LocalText.getText(decode("")),
                LocalText.getText(decode("")),
                LocalText.getText(decode("")),
                LocalText.getText(decode("")),
                LocalText.getText(decode(""))
        };
    }
}
