package com.brabeza.ui;

import javax.swing.JFrame;

/**
 * The README's example: opens the main window the way JFrameRibbonTest.main does once the licence check
 * has passed (the check itself stays in main and fails without a key). Without an argument the start shows
 * the open-file chooser; with one it opens that schedule file. Try it under Xvfb, e.g.
 * xvfb-run -a java -cp "target/classes:target/test-classes:target/lib/*" com.brabeza.ui.TryWindow [file]
 */
public class TryWindow {
    public static void main(String[] args) {
        Environment.initLookAndFeel();
        Initializer.initialize();
        new Setup();
        if (Environment.getLaunchMode() == 0)
            AppState.programFolder = new ProgramFolderResolver().resolveFolder();
        JFrameRibbonTest frame = open(args.length > 0 ? args[0] : null);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    /** What main does after the check: look and feel, UI defaults, the window (shown by its constructor). */
    static JFrameRibbonTest open(String file) {
        Environment.initLookAndFeel();
        JFrameRibbonTest.prepareUIDefaults();
        if (file != null) {
            // The file named stands for the one the system's open-file hook would hand over.
            AppState.macFileAssociation = null;
            AppState.filePath = file;
        }
        return new JFrameRibbonTest();
    }
}
