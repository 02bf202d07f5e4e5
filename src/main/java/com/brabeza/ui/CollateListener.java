package com.brabeza.ui;

/** Collate check box: keeps the choice and shows the sheets in their new order. */
class CollateListener extends RelayListener {
    CollateListener(PrintSettingsPanel panel) {
        super(e -> {
            panel.settings.setCollate(panel.collateBox.isSelected());
            PrintSettingsRefresher.update();
        });
    }
}
