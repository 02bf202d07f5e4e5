package com.brabeza.ui;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Host of the open file chooser: the chooser starts in the last folder, shows the files the
 * edition opens and hands the choice to OpenFileDialogAction, which validates and loads it.
 */
class OpenFileDialog {
    final AppState frame;

    OpenFileDialog(AppState frame) {
        this.frame = frame;
    }

    void showDialog() {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileFilter(AppState.ribbonEnabled ? new ExtendedFileFilter() : new StandardFileFilter());
        String dir = Preferences.getDirectoryOption().getValue();
        if (!dir.isEmpty())
            fileChooser.setCurrentDirectory(new File(dir));
        fileChooser.addActionListener(new OpenFileDialogAction(this));
        if (fileChooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
            Preferences.getDirectoryOption().setValue(fileChooser.getCurrentDirectory().getPath());
    }
}
