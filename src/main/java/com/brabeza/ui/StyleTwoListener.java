package com.brabeza.ui;

/** Style page radio: the preview shows the first style. */
public class StyleTwoListener extends RelayListener {
    public StyleTwoListener(Navigator owner) {
        super(e -> Navigator.getStyleLabel().setText(Navigator.getValueOne()));
    }
}
