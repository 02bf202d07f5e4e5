package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SixthButtonListener implements ActionListener {
    private final ToolbarPanel panel;

    SixthButtonListener(ToolbarPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ToolbarPanel.relayPrint(panel, e);
    }
}
