package com.brabeza.ui;

/** Style page radio: the preview shows the second style. */
public class StyleThreeListener extends RelayListener {
    public StyleThreeListener(Navigator owner) {
        super(e -> Navigator.getStyleLabel().setText(Navigator.getValueTwo()));
    }
}
