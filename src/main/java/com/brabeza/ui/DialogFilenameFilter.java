package com.brabeza.ui;

import java.io.File;
import java.io.FilenameFilter;

/** The native open dialog's filter: the same files as FileOpenTask's chooser shows. */
class DialogFilenameFilter implements FilenameFilter {
    private final ExtensionFileFilter filter = AppState.ribbonEnabled ? new ExtendedFileFilter() : new StandardFileFilter();

    DialogFilenameFilter(FileOpenTask owner) {
    }

    @Override
    public boolean accept(File dir, String name) {
        return filter.accept(new File(dir, name));
    }
}
