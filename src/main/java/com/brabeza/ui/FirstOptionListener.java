package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** First option (fit the page on one sheet) check box. */
class FirstOptionListener implements ActionListener {
    private final PrintSettingsPanel panel;

    FirstOptionListener(PrintSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.settings.setFirstOptionEnabled(panel.firstOptionBox.isSelected());
        RibbonHelper.update();
    }
}
