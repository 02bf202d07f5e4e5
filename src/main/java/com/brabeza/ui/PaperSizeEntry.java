package com.brabeza.ui;

import javax.print.attribute.standard.MediaSizeName;

/** A paper size the print options know by name (the id it is listed under): the label shown and its media size. */
public class PaperSizeEntry {
    private final String label;
    private final MediaSizeName mediaSizeName;

    public PaperSizeEntry(String id, String label, MediaSizeName mediaSizeName) {
        this.label = label;
        this.mediaSizeName = mediaSizeName;
    }

    public String getLabel() {
        return label;
    }

    public MediaSizeName getMediaSizeName() {
        return mediaSizeName;
    }
}
