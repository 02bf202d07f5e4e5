package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FifthButtonListener implements ActionListener {
    private final ToolbarPanel panel;

    FifthButtonListener(ToolbarPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ToolbarPanel.relaySave(panel, e);
    }
}
