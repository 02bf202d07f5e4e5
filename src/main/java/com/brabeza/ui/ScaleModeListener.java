package com.brabeza.ui;

/** Scale radio buttons: the slider's percent or the custom scale. */
class ScaleModeListener extends RelayListener {
    ScaleModeListener(PrintSettingsPanel panel) {
        super(e -> {
            if (e.getSource() == panel.percentScaleButton)
                PrintSettingsPanel.dispatchScaleSlider(panel);
            else
                PrintSettingsPanel.dispatchCustomScale(panel);
        });
    }
}
