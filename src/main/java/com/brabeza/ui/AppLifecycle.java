package com.brabeza.ui;

/** Ends the program the way the exit commands do: settings and window bounds kept, then exit. */
public class AppLifecycle {
    public static void finish() {
        JFrameRibbonTest.prepareExit();
        if (AppState.instance != null && AppState.instance.isLoaded())
            AppState.instance.saveLocation();
        System.exit(0);
    }
}
