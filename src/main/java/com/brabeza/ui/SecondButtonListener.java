package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondButtonListener implements ActionListener {
    private final ToolbarPanel panel;

    SecondButtonListener(ToolbarPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ToolbarPanel.relaySummary(panel, e);
    }
}
