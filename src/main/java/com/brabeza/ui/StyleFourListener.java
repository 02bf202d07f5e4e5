package com.brabeza.ui;

/** Style page radio: the preview shows the third style. */
public class StyleFourListener extends RelayListener {
    public StyleFourListener(Navigator owner) {
        super(e -> Navigator.getStyleLabel().setText(Navigator.getValueThree()));
    }
}
