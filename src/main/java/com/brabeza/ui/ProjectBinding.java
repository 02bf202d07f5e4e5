package com.brabeza.ui;

/** What the detail panel shows: the row navigator of a page and the row selected in it. */
public class ProjectBinding {
    public final RowNavigator navigator;
    public final int selection;

    public ProjectBinding(RowNavigator navigator, int selection) {
        this.navigator = navigator;
        this.selection = selection;
    }
}
