package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LandscapeListener implements ActionListener {
    private final RibbonView view;

    LandscapeListener(RibbonView view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RibbonView.invokeSetLandscape(view, e);
    }
}
