package com.brabeza.ui;

/**
 * One column of the time grids and of the outline grid: model index, identifier, header
 * name and alignment. (The model's column table is com.brabeza.ColumnInfo.)
 */
public class ColumnInfo {
    public final int index;
    public final int modelIndex;
    public final Object identifier;
    public final String name;
    public final int alignment;

    public ColumnInfo(int modelIndex, Object identifier, String name, int alignment) {
        this.index = modelIndex;
        this.modelIndex = modelIndex;
        this.identifier = identifier;
        this.name = name;
        this.alignment = alignment;
    }
}
