/*
 * A chooser filter that accepts five endings, with its description text looked up from strings[0].
 * The strings are built once, when the class loads, so they exist before any constructor runs.
 */
package com.brabeza.ui;

public class ExtendedFileFilter extends ExtensionFileFilter {

	private static final String[] strings;
	
	public ExtendedFileFilter() {
		// strings[3] comes first, so it is the ending added to a name that has none.
		values = new String[] { 
			ExtendedFileFilter.strings[3], 
			ExtendedFileFilter.strings[1], 
			ExtendedFileFilter.strings[2], 
			ExtendedFileFilter.strings[4], 
			ExtendedFileFilter.strings[5] 
		};
	}

	@Override
	public String getDescription() {
		return LocalText.getText(ExtendedFileFilter.strings[0]);
	}

	static {
		strings = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode(""), decode("") };
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(String s) {
		// XORs each character with one of five keys, chosen in turn by its position. Applying the
		// same keys again gives the input back, and the result is interned.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 72;
				break;
			case 2:
				key = 100;
				break;
			case 3:
				key = 29;
				break;
			default:
				key = 126;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
