/*
 * Describes one table column on top of Flags: style 1 gets an extra addFlag call, lookups go
 * through Flags by this class, and three localized column names are filled once when the class
 * loads.
 */
package com.brabeza.ui;

public class ColumnDef extends Flags {
   public static final String[] columnNames;

public ColumnDef(String text, int code, int length, int style) {
	   super(text,code,length,style);
	   // Only style 1 calls addFlag with the style and 4; every other style keeps just what the
	   // Flags constructor set.
	   switch (style) {
	     case 1: addFlag(style, 4);
	       break;
	     default:
	       break;
	   }
}

public static int lookupValue(int code) {
	return Flags.lookup(ColumnDef.class, code);
} // strings are stored XOR-masked with a repeating five-value key
private static String decode(String text) {
	char[] chars = text.toCharArray();
	for (int i = 0; i < chars.length; i++) {
		int key;
		switch (i % 5) {
		case 0: key = 40; break;
		case 1: key = 103; break;
		case 2: key = 78; break;
		case 3: key = 61; break;
		default: key = 35; break;
		}
		chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
} static { String[] arrayOfStr = new String[3];
arrayOfStr[0] = LocalText.getText(decode(""));
arrayOfStr[1] = LocalText.getText(decode(""));
arrayOfStr[2] = LocalText.getText(decode(""));
columnNames = arrayOfStr;
}
}
