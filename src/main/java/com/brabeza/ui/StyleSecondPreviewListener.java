package com.brabeza.ui;

/** Style page radio: the preview shows the second style. */
public class StyleSecondPreviewListener extends RelayListener {
    public StyleSecondPreviewListener(OptionsDialog owner) {
        super(e -> OptionsDialog.getPreviewLabel().setText(OptionsDialog.getStyleKeyTwo()));
    }
}
