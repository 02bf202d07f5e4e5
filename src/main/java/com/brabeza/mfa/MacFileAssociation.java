package com.brabeza.mfa;

import java.awt.Desktop;
import java.awt.desktop.OpenFilesEvent;
import java.awt.desktop.OpenFilesHandler;
import java.io.File;
import java.util.List;
import java.util.Vector;

/**
 * The files the operating system asks the program to open (a schedule file opened from the
 * desktop), taken from java.awt.Desktop's open-file handler where the desktop offers one.
 * The newest is kept for the start (getFileName) and handed to the listeners.
 */
public class MacFileAssociation {
    private final Vector<OpenFilesHandler> listeners = new Vector<>();
    private String fileName = null;

    public MacFileAssociation() {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.APP_OPEN_FILE))
            Desktop.getDesktop().setOpenFileHandler(this::openFiles);
    }

    void openFiles(OpenFilesEvent e) {
        List<File> files = e.getFiles();
        if (files == null || files.isEmpty())
            return;
        synchronized (this) {
            fileName = files.get(files.size() - 1).getAbsolutePath();
        }
        for (OpenFilesHandler l : new Vector<>(listeners))
            l.openFiles(e);
    }

    public void addFileOpenListener(OpenFilesHandler listener) {
        listeners.add(listener);
    }

    /** The last file the system asked to open, or null. */
    public synchronized String getFileName() {
        return fileName;
    }
}
