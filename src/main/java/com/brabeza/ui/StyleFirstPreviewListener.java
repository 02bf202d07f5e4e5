package com.brabeza.ui;

/** Style page radio: the preview shows the first style. */
public class StyleFirstPreviewListener extends RelayListener {
    public StyleFirstPreviewListener(OptionsDialog owner) {
        super(e -> OptionsDialog.getPreviewLabel().setText(OptionsDialog.getStyleKeyOne()));
    }
}
