package com.brabeza.ui;

/** Helper of a filter bar for its popups; keeps the bar it serves. */
class FilterPopupHelper {
    FilterPopupHelper(FilterToolBar bar) {
    }
}
