/*
 * Lists, for one day, the tasks of the current document, drawn in the bottom panel under a title
 * that shows the day. create builds the single panel and keeps it in a static field, and load
 * fills it. So create must run before load, and each later create replaces the panel that load
 * writes to.
 */
package com.brabeza.ui;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.brabeza.Context;
import com.brabeza.Document;
import com.brabeza.Record;

/** Page 6, the day view: the tasks of the loaded document that run on the day of a date range, shown in the bottom panel. */
public class DayViewPanel extends JPanel implements GraphComponent {
    private static DayViewPanel instance;
    private final JLabel title = new JLabel();
    private final JList<String> tasks = new JList<>();

    /**
     * Each call makes a new panel and makes it the one that load fills from then on.
     */
    public static DayViewPanel create() {
        instance = new DayViewPanel();
        instance.setLayout(new BorderLayout());
        instance.add(instance.title, BorderLayout.NORTH);
        instance.add(new JScrollPane(instance.tasks), BorderLayout.CENTER);
        return instance;
    }

    /** Shows the tasks whose start-to-finish span meets the range. */
    public static void load(DateRange range) {
        Vector<String> lines = new Vector<>();
        Document document = AppState.getDocument();
        if (document != null) {
            for (Record record : document.getRecords()) {
                // Records whose column 0 holds Integer 0 are skipped. For the rest, columns 2 and
                // 3 are start and finish, and either may be null. With a day-5 range, a task from
                // day 3 to day 5 is listed, but one that ends on day 4 is not.
                if (!Integer.valueOf(0).equals(record.getValue(0))
                        && range.overlaps((java.util.Date) record.getValue(2), (java.util.Date) record.getValue(3)))
                    lines.add(record.getValue(0) + " " + record.getName());
            }
        }
        // The title shows only the range's first moment, in the date format the user prefers.
        instance.title.setText(DateFormats.formatByPreference(range.getStart()));
        instance.tasks.setListData(lines);
    }

    @Override
    public int getType() {
        // 6 is the page number of the day view.
        return 6;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public Context getContext() {
        return null;
    }
}
