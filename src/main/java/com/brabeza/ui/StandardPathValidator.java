package com.brabeza.ui;

/** Accepts the file types of the standard edition, by name ending. */
public class StandardPathValidator implements PathValidator {
    private static final String[] endings = { "", "", "" };

    protected String[] getEndings() {
        return endings;
    }

    @Override
    public boolean accepts(String path) {
        for (String e : getEndings())
            if (path.endsWith(e))
                return true;
        return false;
    }
}
