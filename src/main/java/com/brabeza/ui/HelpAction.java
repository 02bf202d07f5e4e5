/*
 * Menu action that passes the localized text for its helpCommand key to Environment.open.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HelpAction extends AbstractAction {

	private static final String helpCommand = decode("");
    final MenuBuilder owner;

    HelpAction(MenuBuilder owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
    	// LocalText is asked for the text on every click, not when the action is built.
    	Environment.open(LocalText.getText(helpCommand));
    }

    // Reverses the XOR scrambling of a string constant.
    private static String decode(String s)
    {
        // Each character is XORed with a key chosen by its position modulo 5, and the interned
        // result lets equal constants share one String.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
