package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyButtonListener implements ActionListener {
    private final RibbonView view;

    CopyButtonListener(RibbonView view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RibbonView.invokeShowToolsMenu(view, e);
    }
}
