package com.brabeza;

/** A file linked to a task (hyperlink or subproject file); selected when it is a local file. */
public class DependencyLink {
    private final String path;
    private final boolean selected;

    DependencyLink(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }

    /** True for a file that can be opened (not a web or mail address). */
    public boolean isSelected() {
        return selected;
    }

    public String getPath() {
        return path;
    }
}
