package com.brabeza.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** A file chooser filter by file name endings (values[0] is the one added to a name without any). */
public abstract class ExtensionFileFilter extends FileFilter {
    protected String[] values = new String[0];

    @Override
    public boolean accept(File f) {
        return f.isDirectory() || hasExtension(f.getName());
    }

    /** True when the path ends with one of the filter's endings (case ignored). */
    public boolean hasExtension(String path) {
        String p = path.toLowerCase();
        for (String v : values)
            if (p.endsWith(v.toLowerCase()))
                return true;
        return false;
    }

    public String getExtension() {
        return values.length > 0 ? values[0] : "";
    }
}
