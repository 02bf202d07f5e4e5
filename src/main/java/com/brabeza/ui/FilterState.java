package com.brabeza.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A filter state (of a tab, kept in the page history) is defined by a key and a value. Additionally a list of
 * labels may be set.
 */

public class FilterState {

    private String key;
    private String value;
    private ArrayList<String> labels;
    private ArrayList<Integer> indices;
    private LinkedList<String> sequence;
    private boolean locked;
    private boolean active;
    private static final String[] strings;

    // decodes the XOR-obfuscated string table
    static {
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                switch (k % 5) {
                    case 0:
                        key = 127;
                        break;
                    case 1:
                        key = 94;
                        break;
                    case 2:
                        key = 10;
                        break;
                    case 3:
                        key = 42;
                        break;
                    default:
                        key = 115;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
    }

    /**
     * Creates a new FilterState with a plain value and no labels.
     */
    public FilterState(String key, String value) {
        this.key = key;
        this.value = value;
        labels = null;
        indices = null;
        sequence = null;
        locked = false;
        active = true;

    }

    /**
     * Creates a FilterState with labels.<br>
     * @param labels a List of labels
     * @param indices a List of index values.
     */
    public FilterState(String key, ArrayList<String> labels, ArrayList<Integer> indices,
            boolean locked, boolean active) {
        this.key = key;
        this.labels = new ArrayList<>(labels);
        this.indices = new ArrayList<>(indices);
        value = "";
        sequence = null;
        this.locked = locked;
        this.active = active;
    }

    /**
     * Creates a FilterState with a sequence.<br>
     * @param markerSequence a list of sequence numbers
     */
    public FilterState(String key, LinkedList<String> markerSequence) {
        this.key = key;
        labels = null;
        indices = null;
        value = "";
        this.sequence = markerSequence;
        locked = false;
        active = true;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Returns the key of this filter state
     */
    public String getKey() {
        return key;
    }

    /**
     * Returns the value of this filter state.
     *
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value and clears labels, indices and sequence.
     */
    public void setValue(String s) {
        value = s;
        labels = null;
        indices = null;
        sequence = null;
    }

    /**
     * Returns the labels created for this filter state.
     *
     * @return List of labels, can be null
     */
    public ArrayList<String> getLabels() {
        return labels;
    }

    /**
     * Returns the indices created for this filter state.
     *
     * @return List of positions, can be null
     */
    public ArrayList<Integer> getIndices() {
        return indices;
    }

    /**
     * Sets the labels and indices of this filter state from existing lists.
     * Sequence gets set to null.
     */
    public void setLabelsAndIndices(ArrayList<String> labels, ArrayList<Integer> indices) {
        this.labels = new ArrayList<>(labels);
        this.indices = new ArrayList<>(indices);
        value = "";
        sequence = null;
    }
    /**
     * Returns the sequence created for this filter state.
     *
     * @return List of sequence numbers, can be null
     */
    public LinkedList<String> getSequence() {
        return sequence;
    }
    /**
     * Returns true if no labels are set.
     */
    public boolean isUnlabeled() {
        return labels == null;
    }

    public boolean hasSequence() {
        return sequence != null;
    }

    /** Returns true if this filter state holds no criteria: no value, labels or sequence. */
    public boolean isDefault() {
        return (value == null || value.isEmpty()) && labels == null && sequence == null;
    }

    /** Returns true if this filter state holds criteria to apply. */
    public boolean isFiltered() {
        return !isDefault();
    }
    /**
     * Returns a textual representation of this filter state's key and labels.
     */
    @Override
    public String toString() {
        final boolean flag = TaskListTab.toggled;
        StringBuffer buffer = new StringBuffer();
        buffer.append(key).append(strings[0]);
        if (labels != null) {
            for (Iterator<String> iterator = labels.iterator(); iterator.hasNext();) {
                buffer.append(iterator.next()).append(strings[1]);
                if (flag)
                    return buffer.toString();
            }
        }
        buffer.append("\n");
        return buffer.toString();
    }
}
