package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstButtonListener implements ActionListener {
    private final ToolbarPanel panel;

    FirstButtonListener(ToolbarPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ToolbarPanel.relayChart(panel, e);
    }
}
