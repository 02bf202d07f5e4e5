package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Style page radio: the preview shows the third style. */
public class StyleFourListener implements ActionListener {
    final Navigator owner;

    public StyleFourListener(Navigator owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Navigator.getStyleLabel().setText(Navigator.getValueThree());
    }
}
