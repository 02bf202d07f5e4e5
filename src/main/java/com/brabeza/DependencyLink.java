package com.brabeza;

/** A file linked to a task (hyperlink or subproject file), and whether it is a local file. */
public class DependencyLink {
    private final String path;
    private final boolean localFile;

    DependencyLink(String path, boolean localFile) {
        this.path = path;
        this.localFile = localFile;
    }

    /** True for a file that can be opened (not a web or mail address). */
    public boolean isLocalFile() {
        return localFile;
    }

    public String getPath() {
        return path;
    }
}
