package com.brabeza.ui;

import java.io.File;

/** Finds the program's data folder: the named folder below a root folder. Also holds an opaque count (0). */
public class Counter {
    public static int value;

    private final String root;
    private final String name;

    public Counter(String root, String name) {
        this.root = root;
        this.name = name;
    }

    /** The data folder's path (it need not exist). */
    public String getFolder() {
        return new File(root, name).getPath();
    }
}
