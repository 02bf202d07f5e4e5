/*
 * A Flags subtype whose constructor adds one extra flag when the style is 1, with a static lookup
 * by code and a table of ten localized labels built at class load.
 */
package com.brabeza.ui;

public class SettingType extends Flags {

    public static final String[] labels;

	public static int pendingCount;
	    
	public SettingType(String text, int code, int length, int style) {
		super(text, code, length, style);
		
		// Only style 1 gets addFlag(style, 4); any other style keeps just what the Flags
		// constructor set.
		switch (style) {
			case 1:
				addFlag(style, 4);
				break;
		}
	}
	
	public static int lookupLabel(int code) {
		return Flags.lookup(SettingType.class, code);
	}

	static {
		// Each entry is decoded and then passed through LocalText, so labels holds localized text,
		// not the keys.
		final String[] strings = { "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[strings.length];
		for (int i=0; i<strings.length; ++i)
			decoded[i] = LocalText.getText(decodeString(strings[i].toCharArray()));
		labels = decoded;
	}

	// XOR-decodes an obfuscated string with a repeating five-value key
	private static String decodeString(char[] chars) {
		// Same position-by-position XOR as the other decoders, but with this class's own five
		// keys; the array is changed in place.
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 126;
					break;
				case 1:
					key = 17;
					break;
				case 2:
					key = 89;
					break;
				case 3:
					key = 60;
					break;
				default:
					key = 88;
					break;
			}
			if (i < chars.length) chars[i] = (char)(chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
