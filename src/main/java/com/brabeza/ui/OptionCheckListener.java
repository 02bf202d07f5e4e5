package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionCheckListener implements ActionListener {
    private final RibbonView view;

    OptionCheckListener(RibbonView view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RibbonView.invokeToggleOption(view, e);
    }
}
