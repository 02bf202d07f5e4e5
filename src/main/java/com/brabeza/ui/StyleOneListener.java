package com.brabeza.ui;

/** Style page radio: the preview shows the default style. */
public class StyleOneListener extends RelayListener {
    public StyleOneListener(Navigator owner) {
        super(e -> Navigator.getStyleLabel().setText(""));
    }
}
