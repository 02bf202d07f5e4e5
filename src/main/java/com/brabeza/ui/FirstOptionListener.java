package com.brabeza.ui;

/** First option (fit the page on one sheet) check box. */
class FirstOptionListener extends RelayListener {
    FirstOptionListener(PrintSettingsPanel panel) {
        super(e -> {
            panel.settings.setFirstOptionEnabled(panel.firstOptionBox.isSelected());
            PrintSettingsRefresher.update();
        });
    }
}
