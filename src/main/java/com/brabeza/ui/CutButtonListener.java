package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CutButtonListener implements ActionListener {
    private final RibbonView view;

    CutButtonListener(RibbonView view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RibbonView.invokeRestoreWindow(view, e);
    }
}
