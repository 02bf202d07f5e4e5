package com.brabeza.ui;

/** Shows a page later on the event thread (AppState.runLater). */
public class DeferredCommand implements Runnable {
    final int pageId;

    DeferredCommand(AppState frame, int pageId) {
        this.pageId = pageId;
    }

    @Override
    public void run() {
        AppState.showPage(pageId, null);
    }
}
