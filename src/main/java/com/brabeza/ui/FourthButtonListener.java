package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FourthButtonListener implements ActionListener {
    private final ToolbarPanel panel;

    FourthButtonListener(ToolbarPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ToolbarPanel.relayHome(panel, e);
    }
}
