package com.brabeza.ui;

/** Marker of a page that takes text commands (search) (also called FilterView). */
public interface RibbonTextItem {
}
