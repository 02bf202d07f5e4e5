package com.brabeza;

import java.util.Vector;

/** One search hit: the record or resource, the hit column first, and the terms searched. */
public class Row {
    private final SolrValue value;
    private final int[] columns;
    private final Vector<Object> terms;

    Row(SolrValue value, int[] columns, Vector<Object> terms) {
        this.value = value;
        this.columns = columns;
        this.terms = terms;
    }

    public SolrValue getValue() {
        return value;
    }

    public int[] getColumns() {
        return columns;
    }

    /** The search terms: strings, or one Date for a date search. */
    public Vector<Object> getTerms() {
        return terms;
    }
}
