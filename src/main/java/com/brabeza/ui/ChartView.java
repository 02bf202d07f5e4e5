/*
 * Draws one row per record on a canvas inside a scroll pane. Each row shows the name, then a bar
 * from the column 2 date to the column 3 date. The bar is scaled onto a fixed band spanning the
 * earliest to latest date of the shown records, and overlaid with a darker part in proportion to
 * column 5. load gathers the records and span, then resizes and repaints. Painting reuses that
 * stored span, so initialize must run before load.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.brabeza.Context;
import com.brabeza.Document;
import com.brabeza.Record;

/** Page 9, the chart: one bar a task from its start to its finish over the project's span, filled to its % complete. */
public class ChartView implements GraphComponent, ItemSink {
    /**
     * Row height, name column width and bar band width, all in pixels.
     */
    static final int ROW = 20, NAME_WIDTH = 220, CHART_WIDTH = 640;
    private final Vector<Record> records = new Vector<>();
    private long first, last;
    private JPanel canvas;
    private JScrollPane scrollPane;

    public void initialize() {
        canvas = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                paintChart(g);
            }
        };
        canvas.setBackground(Color.WHITE);
        canvas.setFocusable(true);
        scrollPane = new JScrollPane(canvas);
    }

    @Override
    public void load(Document document) {
        records.clear();
        // Start values for the min/max scan. They stay in place when no record has a date, and no
        // bar is drawn then.
        first = Long.MAX_VALUE;
        last = Long.MIN_VALUE;
        for (Record record : document.getRecords()) {
            // Records whose column 0 holds the Integer 0 are left out of the chart.
            if (Integer.valueOf(0).equals(record.getValue(0)))
                continue;
            records.add(record);
            for (int column = 2; column <= 3; column++) {
                Date date = (Date) record.getValue(column);
                if (date != null) {
                    first = Math.min(first, date.getTime());
                    last = Math.max(last, date.getTime());
                }
            }
        }
        // There is one spare row and a 20-pixel margin. For example, 10 records give a canvas of
        // 880 by 220.
        canvas.setPreferredSize(new Dimension(NAME_WIDTH + CHART_WIDTH + 20, (records.size() + 1) * ROW));
        canvas.revalidate();
        canvas.repaint();
    }

    /** The x of a date on the chart. */
    int xOf(Date date) {
        // Clamping the span to 1 avoids dividing by zero when all dates are equal. For example,
        // with a 10-day span, a date 5 days in maps to 220 + 320 = 540.
        double span = Math.max(1, last - first);
        return NAME_WIDTH + (int) Math.round((date.getTime() - first) * CHART_WIDTH / span);
    }

    private void paintChart(Graphics g) {
        for (int i = 0; i < records.size(); i++) {
            Record record = records.get(i);
            int y = i * ROW + ROW / 2;
            g.setColor(Color.BLACK);
            g.drawString(record.getName() == null ? "" : record.getName(), 4, y + ROW / 2 + 4);
            Date start = (Date) record.getValue(2), finish = (Date) record.getValue(3);
            if (start == null || finish == null)
                continue;
            // The width is at least 2 pixels, so tasks that start and finish on the same day still
            // show.
            int x = xOf(start), width = Math.max(2, xOf(finish) - x);
            // Integer arithmetic: a 100-pixel bar at 40 fills 40 pixels, and a 7-pixel bar at 50
            // fills 3.
            int done = width * ((Integer) record.getValue(5)) / 100;
            // Records with a children list are drawn dark grey, all others light blue.
            g.setColor(record.getChildren() != null ? Color.DARK_GRAY : new Color(120, 160, 220));
            g.fillRect(x, y + 4, width, ROW - 8);
            g.setColor(new Color(40, 80, 160));
            g.fillRect(x, y + 4, done, ROW - 8);
        }
    }

    public JComponent getCanvas() {
        return canvas;
    }

    /** Back to the top left of the chart. */
    public void reset() {
        scrollPane.getViewport().setViewPosition(new Point(0, 0));
    }

    @Override
    public int getType() {
        return 9;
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
