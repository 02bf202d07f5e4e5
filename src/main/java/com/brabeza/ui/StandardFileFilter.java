package com.brabeza.ui;

/** Open chooser filter of the standard edition: the schedule files it reads. */
public class StandardFileFilter extends ExtensionFileFilter {
    private static final String[] strings = { "", "", "", "" };

    public StandardFileFilter() {
        values = new String[] { strings[1], strings[2], strings[3] };
    }

    @Override
    public String getDescription() {
        return LocalText.getText(strings[0]);
    }
}
