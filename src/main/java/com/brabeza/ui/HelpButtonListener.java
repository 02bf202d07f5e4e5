package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpButtonListener implements ActionListener {
    private final RibbonView view;

    HelpButtonListener(RibbonView view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RibbonView.invokeShowRecentList(view, e);
    }
}
