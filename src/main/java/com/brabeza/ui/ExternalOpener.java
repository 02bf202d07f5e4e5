package com.brabeza.ui;

import java.io.IOException;
import java.util.logging.Level;

public class ExternalOpener {
	private String command = null;
public ExternalOpener() {
	this.command = detectCommand();
} private String detectCommand() { int attempt_quantity = DesktopOpener.openAttempts;
	String str1 = null;
    String[] arrayOfString = { texts[9], texts[8], texts[7], texts[4], texts[10], texts[6], texts[5] };
    for (int j = 0;(str1 == null) && (j < arrayOfString.length); j++) { String str2 = arrayOfString[j];
      Process proc1 = null;
      try { proc1 = Runtime.getRuntime().exec (new String[] {texts[2], str2});
      } catch (IOException iOException) { Log.log(getClass().getName() + texts[3] + iOException.getMessage(), Level.SEVERE);
      } if (proc1 != null) { int k = -1;
    	try { k = proc1.waitFor();
    	} catch (InterruptedException interruptedException) {
   		  Log.log(getClass().getName() + texts[3] + interruptedException.getMessage(), Level.SEVERE);
    	} proc1.destroy(); if (k == 0) { str1 = str2;
        }
      } if (attempt_quantity != 0) { break; }
    } return str1;
} private void runCommand(String text) { try { Runtime.getRuntime().exec (new String[] { this.command, text });
  } catch (IOException iOException) { Log.log(getClass().getName() + texts[0] + iOException.getMessage(), Level.SEVERE);
  }
} public Boolean openTarget(String text) {
  Boolean success = false; int attempt_quantity = DesktopOpener.openAttempts;
  if (this.command != null) { runCommand(text);
    success = true;
  } if (this.command == null || attempt_quantity != 0) { Log.log(getClass().getName() + texts[1], Level.SEVERE);
  }
  if (AppState.report) { ++attempt_quantity; DesktopOpener.openAttempts = attempt_quantity; }
  return success;
} // strings are stored XOR-masked with a repeating five-value key
  private static String decode(String text) {
	char[] chars = text.toCharArray();
	for (int i = 0; i < chars.length; i++) {
		int key;
		switch (i % 5) {
		case 0: key = 107; break;
		case 1: key = 66; break;
		case 2: key = 122; break;
		case 3: key = 80; break;
		default: key = 94; break;
		}
		chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
} private static final String[] texts = new String[]{
	 /*   0 */ decode(""),
	 /*   1 */ decode(""),
	 /*   2 */ decode(""),
	 /*   3 */ decode(""),
	 /*   4 */ decode(""),
	 /*   5 */ decode(""),
	 /*   6 */ decode(""),
	 /*   7 */ decode(""),
	 /*   8 */ decode(""),
	 /*   9 */ decode(""),
	 /*  10 */ decode("")
};
}
