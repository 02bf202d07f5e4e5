/*
 * Handles the action events of a JFileChooser for a FileOpenTask. The absolute path of an approved
 * file is passed through validateFile on the task's owner and stored in AppState.pendingPath. A
 * null result schedules a new OpenDialogTask. In the other cases pendingPath ends up as an empty
 * string.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class FileChooserAction extends AbstractAction {
    final FileOpenTask owner;
	private static final String actionCommand = decode("");

	FileChooserAction(FileOpenTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if(JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()))
        {
            AppState.pendingPath = ((JFileChooser)e.getSource()).getSelectedFile().getAbsolutePath();
            AppState.pendingPath = owner.owner.validateFile(AppState.pendingPath);
            // When validateFile returns null, an OpenDialogTask for the same owner is scheduled
            // with a delay of 100.
            if (AppState.pendingPath == null) {
                AppState.scheduler.schedule(new OpenDialogTask(owner.owner), 100L);
            }
            // With mode 0 the validated path is kept, even when it is null. Otherwise, and for
            // cancel or any other command, pendingPath is set to empty.
            if (LocalText.mode == 0)
                return;
        }
        AppState.pendingPath = "";
    }

    // Reverses the XOR scrambling of a string constant.
    private static String decode(String s)
    {
        // Each character is XORed with one of five keys chosen by position modulo 5, and the
        // result is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
