package com.brabeza.ui;

/** Accepts the standard file types and those the extended edition reads as well. */
public class ExtendedPathValidator extends StandardPathValidator {
    private static final String[] endings = { "", "", "", "", "", "" };

    @Override
    protected String[] getEndings() {
        return endings;
    }
}
