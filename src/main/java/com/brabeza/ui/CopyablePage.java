package com.brabeza.ui;

/** A page whose rows can be selected all at once and copied (the detail/edit group). */
public interface CopyablePage {
    void selectAll();

    void copySelection();
}
