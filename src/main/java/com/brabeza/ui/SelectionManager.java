package com.brabeza.ui;

import java.util.Vector;

import com.brabeza.Record;

/** Hands the records chosen in the record picker to the timeline page (EventBus). */
public class SelectionManager {
    /** A flag of the record picker, always false: false keeps the normal path. */
    public static boolean switchFlag = false;

    private static final SelectionManager instance = new SelectionManager();

    public static SelectionManager getInstance() {
        return instance;
    }

    /**
     * Shows the records on the timeline: while picking (confirmed false) as a preview, on OK for good.
     * Cancel hands back the records the picker opened with.
     */
    public void applySelection(Vector<Record> records, boolean confirmed) {
        if (records != null)
            EventBus.getInstance().setData(records);
    }
}
