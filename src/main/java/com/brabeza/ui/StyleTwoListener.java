package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Style page radio: the preview shows the first style. */
public class StyleTwoListener implements ActionListener {
    final Navigator owner;

    public StyleTwoListener(Navigator owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Navigator.getStyleLabel().setText(Navigator.getValueOne());
    }
}
