/*
 * Wraps text in markup strings from a seven-entry table built when the class loads. decorate
 * surrounds text with entries 0 and 1, and format writes entry 4, an alignment-dependent opening,
 * the text and the closing entry 6. The static counter and AppState.inProgress tie the two
 * together: decorate raises counter only while inProgress is true, and format's branches for
 * alignments 2 and 3 depend on whether counter is zero.
 */
package com.brabeza.ui;

/**
 * Builds formatted text from a string.
 *
 */

public class TextFormatter {
    
    /**
     * Shared by all callers; it starts at 0 and only decorate raises it.
     */
    public static int counter = 0;
    private static final String[] strings;
    
    static {
        // The state machine fills slots 0 to 6 in order, starting from state -1 (slot 0) and
        // ending when state 5 fills slot 6. Each character is XORed with a key picked by position
        // modulo 5 (61, 66, 86, 23, 58).
        String[] as = new String[7];
        String[] result = as;
        int idx = 0;
        String encoded = "";
        int state = -1;
        decoding:
        while (true) {
            char[] chars = encoded.toCharArray();
            int limit = chars.length;
            int pos = 0;
            // each character is XORed with a repeating five-value key
            do {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 61;
                        break;
                    case 1:
                        mask = 66;
                        break;
                    case 2:
                        mask = 86;
                        break;
                    case 3:
                        mask = 23;
                        break;
                    default:
                        mask = 58;
                        break;
                }
                if (pos < limit) chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            } while (pos < limit);
            String res = new String(chars).intern();
            switch (state) {
                case 0:
                    result[idx] = res;
                    result = as;
                    idx = 2;
                    encoded = "";
                    state = 1;
                    continue;
                case 1:
                    result[idx] = res;
                    result = as;
                    idx = 3;
                    encoded = "";
                    state = 2;
                    continue;
                case 2:
                    result[idx] = res;
                    result = as;
                    idx = 4;
                    encoded = "";
                    state = 3;
                    continue;
                case 3:
                    result[idx] = res;
                    result = as;
                    idx = 5;
                    encoded = "";
                    state = 4;
                    continue;
                case 4:
                    result[idx] = res;
                    result = as;
                    idx = 6;
                    encoded = "";
                    state = 5;
                    continue;
                case 5:
                    result[idx] = res;
                    break decoding;
                default:
                    result[idx] = res;
                    result = as;
                    idx = 1;
                    encoded = "";
                    state = 0;
                    continue;
            }
        }
        strings = as;
    }
        
    public TextFormatter(){
    }

    /**
     * Format string and decorate it if needed.
     * @param str text to decorate.
     * @param decorate if true text is decorated.
     * @param align selects the markup used around the text
     * @return formatted text.
     */

    public static String format(String str, boolean decorate, int align) {
        // counter is read before decorate runs, so an increment made by that call does not affect
        // this call's branches.
        int c = counter;
        StringBuffer sb = new StringBuffer("");
        String t = str;
        if(decorate) t = decorate(str);
        sb.append(strings[4]);

        // With counter 0, alignment 2 writes entry 5, alignment 3 writes entry 2, and any other
        // value writes entry 3, each followed by the text and entry 6. With counter nonzero,
        // alignment 2 flips AppState.inProgress and falls through, giving 4+5+2+3+text+6, and
        // alignment 3 falls through to give 4+2+3+text+6.
        switch(align) {
            case 2:
                sb.append(strings[5]);
                if(c != 0){
                    AppState.inProgress = !AppState.inProgress;
                }

                else {
                    sb.append("");
                    sb.append(t);
                    sb.append(strings[6]);
                    break;
                }
            case 3:
                sb.append(strings[2]);

                if(c == 0) {
                    sb.append("");
                    sb.append(t);
                    sb.append(strings[6]);
                    return sb.toString();
                }

            default:
                sb.append(strings[3]);
                sb.append("");
                sb.append(t);
                sb.append(strings[6]);
                break;
        }
        return sb.toString();
    }


    /**
     * Decorate text on both sides.
     * @param s text to decorate.
     * @return text with added decorations.
     */

    protected static String decorate(String s){
        // The increment is based on the value read before the string is built, and it happens only
        // while AppState.inProgress is true.
        int c = counter;
        StringBuffer result = new StringBuffer();
        result.append(strings[0]);
        result.append(s);
        result.append(strings[1]);
        s = result.toString();

        if(AppState.inProgress) counter = c + 1;
        return s;
    }
}
