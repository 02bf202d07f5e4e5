/*
 * Probes at construction for a working open command and then launches it with a target. Each
 * candidate is run through the program at texts[2], and the first one whose process exits with
 * status 0 is kept. openTarget runs that command with the target and reports only that a launch
 * was tried. Both methods share the counter DesktopOpener.openAttempts: when it is nonzero,
 * probing stops after the first candidate, and openTarget logs an error even after it launches.
 */
package com.brabeza.ui;

import java.io.IOException;
import java.util.logging.Level;

public class ExternalOpener {
	private String command = null;
public ExternalOpener() {
	this.command = detectCommand();
} private String detectCommand() { int attempts = DesktopOpener.openAttempts;
	String foundCommand = null;
    // Candidates are tried in this order, so an earlier entry wins when several would succeed.
    String[] candidates = { texts[9], texts[8], texts[7], texts[4], texts[10], texts[6], texts[5] };
    for (int j = 0;(foundCommand == null) && (j < candidates.length); j++) { String candidate = candidates[j];
      Process process = null;
      try { process = Runtime.getRuntime().exec (new String[] {texts[2], candidate});
      } catch (IOException e) { Log.log(getClass().getName() + texts[3] + e.getMessage(), Level.SEVERE);
      } if (process != null) { int exitCode = -1;
    	// If the wait is interrupted, exitCode stays -1 and the candidate counts as not found.
    	try { exitCode = process.waitFor();
    	} catch (InterruptedException e) {
   		  Log.log(getClass().getName() + texts[3] + e.getMessage(), Level.SEVERE);
    	} process.destroy(); if (exitCode == 0) { foundCommand = candidate;
        }
      } if (attempts != 0) { break; }
    } return foundCommand;
} private void runCommand(String target) { try { Runtime.getRuntime().exec (new String[] { this.command, target });
  } catch (IOException e) { Log.log(getClass().getName() + texts[0] + e.getMessage(), Level.SEVERE);
  }
} public Boolean openTarget(String target) {
  Boolean success = false; int attempts = DesktopOpener.openAttempts;
  // Success means only that exec was attempted; an IOException inside runCommand is logged and
  // never reaches the caller.
  if (this.command != null) { runCommand(target);
    success = true;
  } if (this.command == null || attempts != 0) { Log.log(getClass().getName() + texts[1], Level.SEVERE);
  }
  // Raising the shared counter here makes later probes stop early and later opens log an error.
  if (AppState.report) { ++attempts; DesktopOpener.openAttempts = attempts; }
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
