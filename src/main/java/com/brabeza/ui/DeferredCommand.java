package com.brabeza.ui;

/** Shows a page later on the event thread (AppState.runLater). */
public class DeferredCommand implements Runnable {
    final int option;

    DeferredCommand(AppState frame, int option) {
        this.option = option;
    }

    @Override
    public void run() {
        AppState.showPage(option, null);
    }
}
