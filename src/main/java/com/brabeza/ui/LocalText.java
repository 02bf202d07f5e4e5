/*
 * Looks up localized text from one resource bundle whose base name is strings[0], and builds
 * boolean and quarter labels from it. getText re-decodes a value with the charset named by
 * strings[3] when the bundle's locale equals LocaleConstants.encodedLocale. A missing bundle or
 * key shows an error dialog and exits the process. The public flag field changes how indexOfValue
 * and formatQuarterLabel behave.
 */
package com.brabeza.ui;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

public class LocalText {
	public static Vector<String> choices = new Vector<String>();
	public static final String systemValue;
	public static int flag;
	public static int mode;
	public static int passThroughLevel;
	private static final String[] strings;

	static {
		String[] ghost = new String[12];
		ghost[0] = xorToString(xorToChars(""));
		ghost[1] = xorToString(xorToChars(""));
		ghost[2] = xorToString(xorToChars(""));
		ghost[3] = xorToString(xorToChars(""));
		ghost[4] = xorToString(xorToChars(""));
		ghost[5] = xorToString(xorToChars(""));
		ghost[6] = xorToString(xorToChars(""));
		ghost[7] = xorToString(xorToChars(""));
		ghost[8] = xorToString(xorToChars(""));
		ghost[9] = xorToString(xorToChars(""));
		ghost[10] = xorToString(xorToChars(""));
		ghost[11] = xorToString(xorToChars(""));
		strings = ghost;

		choices.add("");
		choices.add("");
		choices.add("");

		// The property lookup uses an empty default when the property is unset.
		systemValue = System.getProperties().getProperty(xorToString(xorToChars("")), "");
	}

	public static String booleanLabel(Boolean value) {
		// Auto-unboxing makes a null value throw NullPointerException.
		return value ? getText(strings[9]) : getText(strings[10]);
	}

	public static boolean isTrueWord(String value) {
		String lowerValue = value.toLowerCase();
		// Case-insensitive match against the localized word for strings[9] or the raw strings[11].
		// A null value throws.
		return lowerValue.equals(getText(strings[9]).toLowerCase()) || lowerValue.equals(strings[11].toLowerCase());
	}

	public static String getText(String key) {
		try {
			ResourceBundle rb = ResourceBundle.getBundle(strings[0]);
			// ResourceBundle.getString throws MissingResourceException for an unknown key, so an
			// unknown key also reaches the exit path below.
			String ret = rb.getString(key);
			if (null != ret) {
				Locale locale = rb.getLocale();
				if (locale.equals(LocaleConstants.encodedLocale)) {
					try {
						// Re-encodes with the platform default charset, then decodes with the
						// named charset. If that charset is unsupported, the text is kept and the
						// failure is logged.
						ret = new String(ret.getBytes(), strings[3]);
					} catch (UnsupportedEncodingException ex) {
						Log.log(strings[4] + locale.getLanguage());
					}
				}
			} else {
				ret = "";
			}
			return ret;
		} catch (MissingResourceException ex) {
			JOptionPane.showMessageDialog(null, strings[2] + ex.getMessage(), strings[1],
				JOptionPane.ERROR_MESSAGE);
			System.exit(0);
			// Never reached after System.exit; it only satisfies the compiler.
			return "";
		}
	}

	public static boolean isDefaultLocale() {
		try {
			ResourceBundle rb = ResourceBundle.getBundle(strings[0]);
			return rb.getLocale().equals(LocaleConstants.defaultLocale);
		} catch (MissingResourceException ex) {
			JOptionPane.showMessageDialog(null, strings[2] + ex.getMessage(), strings[1],
				JOptionPane.ERROR_MESSAGE);
			System.exit(0);
			return true;
		}
	}

	public static int indexOfValue(String[] stringArray, String value) {
		int currentFlag = flag;
		boolean result = false;
		// Null arguments give -1, while a null array element throws.
		if (null != stringArray && null != value) {
			for (int i = 0; i < stringArray.length; i++) {
				result = stringArray[i].equals(value);
				// A nonzero flag compares only the first element and returns 1 or 0 instead of an
				// index. Otherwise {"a","b"} with "b" returns 1.
				if (currentFlag != 0) {
					return result ? 1 : 0;
				}
				if (result) {
					return i;
				}
				if (currentFlag != 0) {
					break;
				}
			}
		}
		return -1;
	}

	public static String formatQuarterLabel(int quarter, int year) {
		int currentFlag = flag;
		String result = "";
		// With flag 0, quarters 1 to 3 use strings[6], [5] and [8], and any other value uses
		// strings[7]. A nonzero flag lets every case fall through to strings[7]. For example,
		// quarter 2 with year y gives the strings[5] text, a space, then y.
		switch (quarter) {
			case 1:
				result = getText(strings[6]);
				if (currentFlag == 0) {
					break;
				}
			case 2:
				result = getText(strings[5]);
				if (currentFlag == 0) {
					break;
				}
			case 3:
				result = getText(strings[8]);
				if (currentFlag == 0) {
					break;
				}
			default:
				result = getText(strings[7]);
		}
		return result + " " + Integer.toString(year);
	}

	// First decoding step: single-character strings get an extra key.
	private static char[] xorToChars(String s) {
		// Only a one-character input is changed; it is XORed with 0x52.
		char[] chars = s.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x52;
		return chars;
	}

	// Second decoding step: XOR every character with a five-value rotating key.
	private static String xorToString(char[] chars) {
		int i = 0;
		do {
			// Character i is XORed with key i % 5, so index 6 uses 0x1D. A one-character input
			// nets 0x52 then 0x30, which is 0x62.
			if (chars.length > 0) switch (i % 5) {
				case 0: chars[i] ^= 0x30; break;
				case 1: chars[i] ^= 0x1D; break;
				case 2: chars[i] ^= 0x79; break;
				case 3: chars[i] ^= 0x49; break;
				case 4: chars[i] ^= 0x52; break;
			}
			if (0 == chars.length) {
				break;
			}
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
