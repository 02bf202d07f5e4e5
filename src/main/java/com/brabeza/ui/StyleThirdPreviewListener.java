package com.brabeza.ui;

/** Style page radio: the preview shows the third style. */
public class StyleThirdPreviewListener extends RelayListener {
    public StyleThirdPreviewListener(OptionsDialog owner) {
        super(e -> OptionsDialog.getPreviewLabel().setText(OptionsDialog.getStyleKeyThree()));
    }
}
