package com.brabeza.ui;

/** A panel told of the row the user moved to on the current page (AppState.notifyPanels). */
public interface CurrentRowListener {
    void setProject(RowNavigator navigator);
}
