package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Second option (print on both sides) check box. */
class SecondOptionListener implements ActionListener {
    private final PrintSettingsPanel panel;

    SecondOptionListener(PrintSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.settings.setSecondOptionEnabled(panel.secondOptionBox.isSelected());
        RibbonHelper.update();
    }
}
