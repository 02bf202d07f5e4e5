package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Scale radio buttons: the slider's percent or the custom scale. */
class ScaleModeListener implements ActionListener {
    private final PrintSettingsPanel panel;

    ScaleModeListener(PrintSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == panel.percentScaleButton)
            PrintSettingsPanel.dispatchScaleSlider(panel);
        else
            PrintSettingsPanel.dispatchCustomScale(panel);
    }
}
