package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The ribbon's named action listeners: each hands its events on to the code its constructor gives. */
class RelayListener implements ActionListener {
    private final ActionListener target;

    RelayListener(ActionListener target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        target.actionPerformed(e);
    }
}
