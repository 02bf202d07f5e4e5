package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Style page radio: the preview shows the default style. */
public class StyleOneListener implements ActionListener {
    final Navigator owner;

    public StyleOneListener(Navigator owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Navigator.getStyleLabel().setText("");
    }
}
