package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortraitListener implements ActionListener {
    private final RibbonView view;

    PortraitListener(RibbonView view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RibbonView.invokeSetPortrait(view, e);
    }
}
