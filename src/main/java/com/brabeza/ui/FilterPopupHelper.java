package com.brabeza.ui;

/** Helper of a filter bar for its popups; keeps the bar it serves. */
class FilterPopupHelper {
    final FilterToolBar bar;

    FilterPopupHelper(FilterToolBar bar) {
        this.bar = bar;
    }
}
