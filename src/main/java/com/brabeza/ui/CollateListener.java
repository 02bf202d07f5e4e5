package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Collate check box: keeps the choice and shows the sheets in their new order. */
class CollateListener implements ActionListener {
    private final PrintSettingsPanel panel;

    CollateListener(PrintSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.settings.setCollate(panel.collateBox.isSelected());
        RibbonHelper.update();
    }
}
