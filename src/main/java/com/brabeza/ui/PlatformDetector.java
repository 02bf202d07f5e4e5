/*
 * Works out the operating system type once per instance from a system property value, by testing
 * it for five substrings in a fixed order. A match returns WindowsVista, Windows, Mac or Linux,
 * and no match returns Unix. When AlternatePathFlag.flag is set, every check is skipped and the
 * result is Unix. The detection runs in a field initializer, so it happens during construction,
 * and getPlatform only returns the stored value.
 */
package com.brabeza.ui;

public class PlatformDetector {
    // detect the current platform
    private OsType platform = detectPlatform();

    private static final String[] strings;

    static {
        strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
    }

    private OsType detectPlatform() {
        boolean flag = AlternatePathFlag.flag;
        // A missing property gives the empty default, which matches none of the substrings and so
        // leads to Unix.
        String os = System.getProperties().getProperty(strings[4], "");
        boolean vista1 = os.contains(strings[3]);
        boolean vista2 = os.contains(strings[5]);
        boolean windows = os.contains(strings[2]);
        boolean mac = os.contains(strings[1]);
        boolean linux = os.contains(strings[0]);
        // The order of the checks decides the result when the value contains more than one
        // substring.
        if (vista1 && !flag)
            return OsType.WindowsVista;
        if (vista2 && !flag)
            return OsType.WindowsVista;
        if (windows && !flag)
            return OsType.Windows;
        if (mac && !flag)
            return OsType.Mac;
        if (linux && !flag)
            return OsType.Linux;
        return OsType.Unix;
    }

    public OsType getPlatform() {
        return platform;
    }

    // XOR-decodes an obfuscated string constant
    private static String decode(String s) {
        // Uses the same five-position XOR scheme as the other decode methods, with its own keys.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
