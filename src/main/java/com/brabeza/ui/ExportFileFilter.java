/*
 * A chooser filter with the single ending strings[0]. Its description comes from strings[1]
 * through LocalText.
 */
package com.brabeza.ui;

public class ExportFileFilter extends ExtensionFileFilter {
    private static final String[] strings = new String[]{"", ""};

    public ExportFileFilter() {
        values = new String[1];
        values[0] = strings[0];
    }

    @Override
    public String getDescription() {
        return LocalText.getText(strings[1]);
    }
}
