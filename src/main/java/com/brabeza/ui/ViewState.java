package com.brabeza.ui;

import java.util.Vector;

import com.brabeza.Row;

/** What the search page (page 7) shows: the hits, the display mode, the group column and the page number. */
public class ViewState {
    private final Vector<Row> rows;
    private final int mode;
    private final int groupColumn;
    private final int page;

    public ViewState(Vector rows, int mode, int groupColumn) {
        this(rows, mode, groupColumn, 1);
    }

    @SuppressWarnings("unchecked")
    public ViewState(Vector rows, int mode, int groupColumn, int page) {
        this.rows = rows;
        this.mode = mode;
        this.groupColumn = groupColumn;
        this.page = page;
    }

    public Vector<Row> getRows() { return rows; }

    public int getMode() { return mode; }

    public int getGroupColumn() { return groupColumn; }

    public int getPage() { return page; }
}
