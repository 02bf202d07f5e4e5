package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Date page order radios: the format samples are shown again in the chosen order. */
public class OrderListener implements ActionListener {
    final Navigator owner;

    public OrderListener(Navigator owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Navigator.refreshFormats_();
    }
}
