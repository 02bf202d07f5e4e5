package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchFieldListener implements ActionListener {
    private final RibbonView view;

    SearchFieldListener(RibbonView view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RibbonView.invokeRunSearch(view, e);
    }
}
