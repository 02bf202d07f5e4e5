package com.brabeza.ui;

/** Marker of a page that takes text commands (search). */
public interface RibbonTextItem {
}
