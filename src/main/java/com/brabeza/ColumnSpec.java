package com.brabeza;

/** A column of the task table: model column id, alignment and width. */
public class ColumnSpec {
    private final int id;
    private final Alignment alignment;
    private final int width;

    public ColumnSpec(int id, Alignment alignment, int width) {
        this.id = id;
        this.alignment = alignment;
        this.width = width;
    }

    /** Header text: the name of the column's MPXJ field. */
    public String getName() {
        return ColumnInfo.get(id).getName();
    }

    public int getId() {
        return id;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public int getWidth() {
        return width;
    }
}
