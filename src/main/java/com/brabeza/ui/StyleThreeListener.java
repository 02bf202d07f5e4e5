package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Style page radio: the preview shows the second style. */
public class StyleThreeListener implements ActionListener {
    final Navigator owner;

    public StyleThreeListener(Navigator owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Navigator.getStyleLabel().setText(Navigator.getValueTwo());
    }
}
