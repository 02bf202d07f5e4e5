package com.brabeza.ui;

/** A page with a filter bar that it applies to its rows. */
public interface FilterablePage {
    FilterToolBar getFilterBar();

    void applyFilter(boolean reset, FilterToolBar bar);

    void setFlashing(boolean flashing, FilterToolBar bar);
}
