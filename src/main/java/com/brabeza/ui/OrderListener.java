package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Date page order radios: the format samples are shown again in the chosen order. */
public class OrderListener implements ActionListener {
    public OrderListener(OptionsDialog owner) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OptionsDialog.updateFormatCombo();
    }
}
