package com.brabeza.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Scale slider: applies the percent once the knob is let go. */
class ScaleSliderListener implements ChangeListener {
    private final PrintSettingsPanel panel;

    ScaleSliderListener(PrintSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (!panel.scaleSlider.getValueIsAdjusting())
            PrintSettingsPanel.dispatchScaleSlider(panel);
    }
}
