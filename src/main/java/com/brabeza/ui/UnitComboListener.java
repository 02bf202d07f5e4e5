/*
 * Writes one of two values from OptionsDialog into its unit field whenever the unit combo box
 * selects an item. Index 0 normally shows getUnitValue, and any other index shows getAltUnitValue.
 */
package com.brabeza.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Shows the value of the chosen unit in the options dialog's unit field.
 *
 */
 
class UnitComboListener implements ItemListener{

    final OptionsDialog owner;
    private static final String selectedValue;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int j = 0;
        // each character is XORed with a repeating five-value key
        do {
            int mask;
            // The mask depends on the position modulo 5; e.g. index 8 gives 3 and mask 62.
            switch(j % 5)
            {
            case 0: // '\0'
                mask = 29;
                break;

            case 1: // '\001'
                mask = 94;
                break;

            case 2: // '\002'
                mask = 25;
                break;

            case 3: // '\003'
                mask = 62;
                break;

            default:
                mask = 4;
                break;
            }
            // A do-while body runs once even for an empty array, so this bound check keeps index 0
            // from being touched when length is 0.
            if (j < length) chars[j] = (char)(chars[j] ^ mask);
            j++;
        } while(j < length);
        selectedValue = new String(chars).intern();
    }

    UnitComboListener(OptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public  void itemStateChanged(ItemEvent e){
        // Deselection events are ignored, so the field changes only once for each new choice.
        if(e.getStateChange() == ItemEvent.SELECTED){
            if (((JComboBox) e.getSource()).getSelectedIndex() == 0) { // the first unit
                OptionsDialog.getUnitField().setText(Integer.toString(OptionsDialog.getUnitValue()));
                // When PropertyChange.passThrough is set, index 0 falls through, and the alt value
                // overwrites the value just written.
                if (!PropertyChange.passThrough) {
                    return;
                }
            }
            OptionsDialog.getUnitField().setText(Integer.toString(OptionsDialog.getAltUnitValue()));
        }
    }
}
