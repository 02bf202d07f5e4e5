package com.brabeza.ui;

/** Ends the program the way the exit commands do: settings and window bounds kept, then exit. */
public class AppLifecycle {
    /** Keeps the window's size and place for the next start. */
    static void save() {
        JFrameRibbonTest.prepareExit();
        if (AppState.instance.isLoaded())
            AppState.instance.saveLocation();
    }

    public static void finish() {
        save();
        System.exit(0);
    }
}
