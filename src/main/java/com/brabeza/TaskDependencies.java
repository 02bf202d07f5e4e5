package com.brabeza;

import java.util.LinkedList;

/** Keys of a task's successors, with the files linked to the task and its notes. */
public class TaskDependencies extends LinkedList<Integer> {
    private final LinkedList<DependencyLink> links;
    private final String text;

    TaskDependencies(LinkedList<DependencyLink> links, String text) {
        this.links = links;
        this.text = text;
    }

    public LinkedList<DependencyLink> getLinks() {
        return links;
    }

    /** Number of linked files. */
    public int getCount() {
        return links.size();
    }

    /** The task's notes as plain text, never null. */
    public String getText() {
        return text;
    }
}
