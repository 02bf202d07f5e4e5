package com.brabeza.ui;

/** Style page radio: the preview shows the default style. */
public class StyleNonePreviewListener extends RelayListener {
    public StyleNonePreviewListener(OptionsDialog owner) {
        super(e -> OptionsDialog.getPreviewLabel().setText(""));
    }
}
