package com.brabeza.ui;

import com.brabeza.Record;

/**
 * The one record a search hit opens in the detail panel: a row navigator over that record alone.
 */
public class Selection implements RowNavigator {
    private Record record;

    public Selection(Record record) {
        this.record = record;
    }

    public void setRecord(Record record) {
        this.record = record;
    }

    /** The selected row: always the first, the only one. */
    public int getSelectedRow() {
        return 0;
    }

    @Override
    public void setCurrentRow(int row) {
    }

    @Override
    public int getCurrentRow() {
        return getSelectedRow();
    }

    @Override
    public Record getCurrentEntry() {
        return record;
    }

    @Override
    public Record selectNextEntry() {
        return record;
    }

    @Override
    public Record selectPreviousEntry() {
        return record;
    }

    @Override
    public boolean canNavigate() {
        return false;
    }

    @Override
    public void setCurrentEntry(Object entry) {
        if (entry instanceof Record)
            record = (Record) entry;
    }
}
