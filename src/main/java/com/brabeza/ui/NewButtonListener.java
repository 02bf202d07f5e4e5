package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewButtonListener implements ActionListener {
    private final RibbonView view;

    NewButtonListener(RibbonView view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RibbonView.invokeShowFileMenu(view, e);
    }
}
