package com.brabeza.ui;

/** A page that can be zoomed in and out (the sort/zoom group). */
public interface ZoomablePage {
    int getZoomLevel();

    void setZoomLevel(int value);

    void zoom(boolean increase);
}
