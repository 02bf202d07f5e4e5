/*
 * Lists the document's tasks as "ID  name" lines, leaving out the project row (ID 0) and every
 * record whose ID the document's filter returns. The records vector and the list lines share
 * indexes, so a selected line maps back to its record, and GraphView.follow makes that record
 * current for the detail panel.
 */
package com.brabeza.ui;

import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import com.brabeza.Context;
import com.brabeza.Document;
import com.brabeza.Record;

/** Page 4, the list: the document's tasks that the filter leaves, one line each; a selected line moves the detail panel. */
public class ListPanel implements GraphComponent, ItemSink {
    /**
     * Parallel to the list's lines: line i shows records.get(i).
     */
    private final Vector<Record> records = new Vector<>();
    private JList<String> list;
    private JScrollPane scrollPane;

    public void initialize() {
        list = new JList<>();
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(e -> {
            // Waits until the selection settles and ignores -1, which a cleared selection reports.
            if (!e.getValueIsAdjusting() && list.getSelectedIndex() >= 0)
                GraphView.follow(records.get(list.getSelectedIndex()));
        });
        scrollPane = new JScrollPane(list);
    }

    @Override
    public void load(Document document) {
        records.clear();
        // IDs in this list are hidden. The call must not return null.
        List<Integer> hidden = document.getFilteredIds();
        for (Record record : document.getRecords()) {
            if (!Integer.valueOf(0).equals(record.getValue(0)) && !hidden.contains(record.getId()))
                records.add(record);
        }
        Vector<String> lines = new Vector<>();
        for (Record record : records)
            lines.add(record.getValue(0) + "  " + record.getName());
        list.setListData(lines);
    }

    /** Reads the document again (the filter may have changed), with no selection, from the top. */
    public void reset() {
        if (AppState.getDocument() != null)
            load(AppState.getDocument());
        // Clears the selection and scrolls back to the top after the reload, so the page opens
        // with no line chosen.
        list.clearSelection();
        scrollPane.getViewport().setViewPosition(new java.awt.Point(0, 0));
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public JComponent getComponent() {
        return scrollPane;
    }

    @Override
    public Context getContext() {
        return null;
    }
}
