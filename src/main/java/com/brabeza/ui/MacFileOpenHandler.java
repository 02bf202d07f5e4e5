package com.brabeza.ui;

import java.awt.desktop.OpenFilesEvent;
import java.awt.desktop.OpenFilesHandler;
import java.io.File;
import java.util.List;

/** Opens a file the system hands over while the window is up (before that, the start reads it). */
class MacFileOpenHandler implements OpenFilesHandler {
    @Override
    public void openFiles(OpenFilesEvent e) {
        List<File> files = e.getFiles();
        AppState owner = AppState.instance;
        if (owner == null || !AppState.ready)
            return;
        String fp = owner.validateFile(files.get(files.size() - 1).getAbsolutePath());
        if (fp != null) {
            AppState.filePath = fp;
            owner.startLoading();
        }
    }
}
