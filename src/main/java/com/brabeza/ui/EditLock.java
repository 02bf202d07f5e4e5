package com.brabeza.ui;

/** Filters may not change while the document is being refreshed. */
class EditLock {
    static boolean isActive() {
        return AppState.instance != null && AppState.isRefreshing();
    }
}
