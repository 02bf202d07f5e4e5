package com.brabeza.ui;

/** Loads AppState.filePath off the event thread, holding the load lock while it runs. */
class LoadThread extends Thread {
    final AppState owner;

    LoadThread(AppState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.loadLock.acquire();
        } catch (InterruptedException e) {
            return;
        }
        try {
            owner.reloadDocument();
        } finally {
            owner.loadLock.release();
        }
    }
}
