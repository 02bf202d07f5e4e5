package com.brabeza.ui;

/** Second option (print on both sides) check box. */
class SecondOptionListener extends RelayListener {
    SecondOptionListener(PrintSettingsPanel panel) {
        super(e -> {
            panel.settings.setSecondOptionEnabled(panel.secondOptionBox.isSelected());
            PrintSettingsRefresher.update();
        });
    }
}
