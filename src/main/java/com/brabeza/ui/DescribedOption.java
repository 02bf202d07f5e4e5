package com.brabeza.ui;

public class DescribedOption extends OptionBase {
    private static final String[] strings = new String[]{"", ""};

    public DescribedOption() {
        values = new String[1];
        values[0] = strings[0];
    }

    @Override
    public String getDescription() {
        return LocalText.getText(strings[1]);
    }
}
