package com.brabeza.ui;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import com.brabeza.Record;

/**
 * Row state of one task table, in the table model's row order: whether each record is
 * included by the filter, whether it is expanded and its colour; parents come from getChildren(). A row is
 * shown when it is included and none of its ancestors is collapsed.
 */
public class RowStateModel {
    private final Vector<Record> order = new Vector<Record>();
    private final HashMap<Integer, State> states = new HashMap<Integer, State>();
    private final HashMap<Integer, Record> parents = new HashMap<Integer, Record>();
    private int cursor = -1; // where include() puts a record it does not know yet

    private static class State {
        boolean included = true;
        boolean expanded;
        Color color;
    }

    public void addRecord(Record rec, boolean expanded) {
        register(rec).expanded = expanded;
    }

    /** Registers a record after the one registered or included last (children merged from another file). */
    public void include(Record rec) {
        register(rec);
    }

    private State register(Record rec) {
        State s = states.get(rec.getId());
        if (s == null) {
            s = new State();
            states.put(rec.getId(), s);
            order.add(++cursor, rec);
        }
        else {
            cursor = order.indexOf(rec);
        }
        if (rec.getChildren() != null) {
            for (Record child : rec.getChildren()) parents.put(child.getId(), rec);
        }
        return s;
    }

    public boolean[] getIncludedFlags() {
        boolean[] flags = new boolean[order.size()];
        for (int i = 0; i < flags.length; i++) {
            Integer key = order.elementAt(i).getId();
            flags[i] = states.get(key).included && !hasHiddenAncestor(key);
        }
        return flags;
    }

    public Color[] getColors() {
        Color[] colors = new Color[order.size()];
        for (int i = 0; i < colors.length; i++) colors[i] = states.get(order.elementAt(i).getId()).color;
        return colors;
    }

    public void setState(Integer key, boolean included, boolean expanded) {
        State s = states.get(key);
        if (s != null) {
            s.included = included;
            s.expanded = expanded;
        }
    }

    public void setColor(Integer key, Color color) {
        State s = states.get(key);
        if (s != null) s.color = color;
    }

    public void expandAll() {
        for (State s : states.values()) s.expanded = true;
    }

    public void collapseAll() {
        for (State s : states.values()) s.expanded = false;
    }

    public void toggle(Integer key) {
        State s = states.get(key);
        if (s != null) s.expanded = !s.expanded;
    }

    public void setExpanded(Integer key, boolean expanded) {
        State s = states.get(key);
        if (s != null) s.expanded = expanded;
    }

    public boolean isExpanded(Integer key) {
        State s = states.get(key);
        return s != null && s.expanded;
    }

    public boolean isIncluded(Integer key) {
        State s = states.get(key);
        return s != null && s.included;
    }

    /** Expands every ancestor of the record, so it comes into sight. */
    public void expandAncestors(Integer key) {
        for (Record p = parents.get(key); p != null; p = parents.get(p.getId())) setExpanded(p.getId(), true);
    }

    /** True when an ancestor of the record is collapsed, so the record is out of sight. */
    public boolean hasHiddenAncestor(Integer key) {
        for (Record p = parents.get(key); p != null; p = parents.get(p.getId())) {
            if (!isExpanded(p.getId())) return true;
        }
        return false;
    }

    public boolean isLocked(Integer key) {
        for (Record r : order) {
            if (r.getId().equals(key)) return r.isLocked() == Boolean.TRUE;
        }
        return false;
    }

    @Override
    public String toString() {
        int shown = 0;
        for (boolean b : getIncludedFlags()) if (b) shown++;
        return order.size() + "/" + shown;
    }
}
