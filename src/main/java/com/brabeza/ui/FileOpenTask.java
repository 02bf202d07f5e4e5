/*
 * Shows an open-file dialog and leaves the outcome in AppState.pendingPath, where an empty string
 * means nothing was chosen. Under the system look and feel it uses an AWT FileDialog, runs the
 * chosen path through owner.validateFile, and schedules an OpenDialogTask after 100 ms when
 * validation returns null. It then falls through to a Swing JFileChooser when the look and feel is
 * not the system one or LocalText.passThroughLevel is nonzero. Both dialogs start in the directory
 * preference when that is non-empty.
 */
package com.brabeza.ui;

import java.awt.FileDialog;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Task that opens a file choosing dialog.
 *
 */

class FileOpenTask implements Runnable {

     final AppState owner;
     /**
      * Built once from characters XORed by position modulo 5 (keys 14, 115, 32, 83, 15) and
      * localized each time a dialog is shown.
      */
     private static final String title;

     static {
        char[] chars = "".toCharArray();
        int k = chars.length;
        int i = 0;
        // each character is XORed with a repeating five-value key
        do {
            int l;
            switch(i % 5) {
                case 0:
                    l = 14;
                    break;

                case 1:
                    l = 115;
                    break;

                case 2:
                    l = 32;
                    break;

                case 3:
                    l = 83;
                    break;

                default:
                    l = 15;
                    break;
            }
            if (i < k) chars[i] = (char)(chars[i] ^ l);
            i++;
        } while(i < k);
        title = new String(chars).intern();
    }

    FileOpenTask(AppState owner) {
        this.owner = owner;
    }


    @Override
    public void run(){
            int open = LocalText.passThroughLevel;
            if(Environment.isSystemLookAndFeel()){
                FileDialog fc = new FileDialog(AppState.instance);
                fc.setFilenameFilter(new DialogFilenameFilter(this));
                fc.setTitle(LocalText.getText(title));

                String path = Preferences.getDirectoryOption().getValue();
                if( path != null && path.length() > 0){
                    fc.setDirectory(path);
                }
                fc.setVisible(true);

                // getFile returns null when the dialog is dismissed without a choice.
                if( null != fc.getFile()) {
                    AppState.pendingPath = fc.getDirectory() + fc.getFile();
                    // validateFile returns the path to use, or null to reject it.
                    AppState.pendingPath = owner.validateFile(AppState.pendingPath);
                    if(AppState.pendingPath == null) {
                        // A rejected file reopens the dialog after a 100 ms delay instead of
                        // returning to the caller.
                        AppState.scheduler.schedule(new OpenDialogTask(owner), 100L);
                        if(open != 0) AppState.pendingPath = "";
                    }
                }

                else {
                   AppState.pendingPath = "";
                }

                if(open == 0) return;
            }

        // The filter depends on whether the ribbon is enabled.
        JFileChooser fc = new JFileChooser();
        fc.setFileFilter(
                AppState.ribbonEnabled ? new ExtendedFileFilter() : new StandardFileFilter());

        fc.setDialogTitle(LocalText.getText(title));
        String path = Preferences.getDirectoryOption().getValue();

        if( path != null && path.length() > 0 ){
            fc.setCurrentDirectory(new File(path));
        }

        fc.addActionListener(new FileChooserAction(this));
        // Any result other than approval, or a path still null after the action listener has run,
        // is recorded as an empty string.
        if (fc.showOpenDialog(AppState.instance) != JFileChooser.APPROVE_OPTION || AppState.pendingPath == null)
            AppState.pendingPath = "";
    }
}
