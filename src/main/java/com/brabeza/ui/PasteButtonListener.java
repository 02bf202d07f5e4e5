package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasteButtonListener implements ActionListener {
    private final RibbonView view;

    PasteButtonListener(RibbonView view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RibbonView.invokeToggleMaximize(view, e);
    }
}
