package com.brabeza.ui;

import com.brabeza.Record;

/**
 * Moves through the rows of a page: the detail panel steps with it (next/previous) and
 * restores it from a ProjectBinding. Implemented by the task tabs' model, the grid page
 * and the search results.
 */
public interface RowNavigator {
    void setCurrentRow(int row);

    int getCurrentRow();

    Record getCurrentEntry();

    Record selectNextEntry();

    Record selectPreviousEntry();

    boolean canNavigate();

    void setCurrentEntry(Object entry);
}
