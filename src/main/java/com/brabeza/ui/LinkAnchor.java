package com.brabeza.ui;

/** One link of the search page: where it sits in the document and the target it names. */
public class LinkAnchor {
    private final int start;
    private final int end;
    private final String description;

    public LinkAnchor(int start, int end, String description) {
        this.start = start;
        this.end = end;
        this.description = description;
    }

    public int getStart() { return start; }

    public int getEnd() { return end; }

    public String getDescription() { return description; }
}
