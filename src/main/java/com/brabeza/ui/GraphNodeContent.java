/*
 * Holds what one graph node displays, a task's name, its percent complete and four short text
 * values, fixed at construction. GraphView builds one per task, and the node reads the values back
 * through the getters.
 */
package com.brabeza.ui;

/** What a graph node shows: a task's name, its percent complete and four short values. */
public class GraphNodeContent {
    private final String description;
    private final int progress;
    private final String[] values;

    public GraphNodeContent(String description, int progress, String topLeft, String topRight,
            String middleLeft, String middleRight) {
        this.description = description;
        this.progress = progress;
        // The getters read the array by position, so indexes 0 to 3 there must keep this order:
        // top left, top right, middle left, middle right.
        this.values = new String[] {topLeft, topRight, middleLeft, middleRight};
    }

    public String getDescription() {
        return description;
    }

    public int getProgress() {
        return progress;
    }

    public String getTopLeftValue() {
        return values[0];
    }

    public String getTopRightValue() {
        return values[1];
    }

    public String getMiddleLeftValue() {
        return values[2];
    }

    public String getMiddleRightValue() {
        return values[3];
    }

    public boolean isSelected() {
        // Always false. GraphView keeps selection on the GraphNode's own selected flag instead.
        return false;
    }
}
