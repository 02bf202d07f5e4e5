package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Zero or custom printer offsets radio buttons. */
class MarginModeListener implements ActionListener {
    private final PrintSettingsPanel panel;

    MarginModeListener(PrintSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PrintSettingsPanel.dispatchMarginModeChanged(panel, e);
        RibbonHelper.update();
    }
}
