/*
 * Places a date header and a timeline by absolute bounds in a null-layout panel, and the page
 * component is a scroll pane around it. initialize creates both parts and the scroll pane, so it
 * must run before load, resizing or getComponent. It also publishes a first range of today to one
 * month later on the EventBus. load scans every record for the earliest start and latest finish,
 * collects the records flagged in column 7, and publishes the range and list to the same bus.
 * Resizes widen both parts together.
 */
package com.brabeza.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;

import com.brabeza.Context;
import com.brabeza.Document;
import com.brabeza.Record;

/**
 * Page 11, the milestone timeline: the date range header (DateRangePanel) over the timeline
 * (TimelinePanel), joined by the EventBus. Both parts draw in this panel's coordinates; it hands
 * them the mouse and asks them for tooltips.
 */
public class ChartHost extends JPanel implements GraphComponent, ItemSink {
    /**
     * Fixed height of the timeline area below the header. The preferred height is the header
     * height plus this.
     */
    private static final int TIMELINE_HEIGHT = 500;
    private DateRangePanel header;
    private TimelinePanel timeline;
    private JScrollPane scrollPane;

    /**
     * Size 11 in the environment font's family, or sans serif when no font is set.
     */
    public static Font getChartFont() {
        Font base = Environment.getFont();
        return new Font(base != null ? base.getName() : Font.SANS_SERIF, Font.PLAIN, 11);
    }

    public static Font getLabelFont() {
        Font base = Environment.getFont();
        return new Font(base != null ? base.getName() : Font.SANS_SERIF, Font.BOLD, 13);
    }

    public void initialize() {
        setLayout(null);
        header = new DateRangePanel();
        // The header's content size sets the width of both parts and the offset passed to the
        // timeline.
        int width = header.getContentWidth(), top = header.getContentHeight();
        timeline = new TimelinePanel(width, TIMELINE_HEIGHT, top, this);
        add(header);
        add(timeline);
        header.setBounds(0, 0, width, top);
        // The timeline's bounds start at y 0 and cover the header too, which is why optimized
        // drawing is turned off below.
        timeline.setBounds(0, 0, width, top + TIMELINE_HEIGHT);
        // Mouse events arrive at this panel. Only the header is registered to receive them here.
        addMouseListener(header);
        addMouseMotionListener(header);
        // Registration is needed for Swing to call getToolTipText on this panel.
        ToolTipManager.sharedInstance().registerComponent(this);
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                resizeParts();
            }
        });
        scrollPane = new JScrollPane(this);
        Calendar cal = Calendar.getInstance();
        Date today = cal.getTime();
        cal.add(Calendar.MONTH, 1);
        EventBus.getInstance().setDateRange(today, cal.getTime(), true);
    }

    /** Lets the timeline follow the page's width (never narrower than the preferred width). */
    private void resizeParts() {
        // For example, a page 800 wide with a width option of 1000 gives 1000. An unchanged width
        // returns early and skips the refresh.
        int width = Math.max(getWidth(), (int) Preferences.getPanelWidthOption().getNumericValue());
        if (width == header.getContentWidth())
            return;
        header.setContentWidth(width);
        header.setDirty(true);
        header.setBounds(0, 0, width, header.getContentHeight());
        timeline.setWidth(width);
        timeline.setBounds(0, 0, width, header.getContentHeight() + TIMELINE_HEIGHT);
        timeline.refresh();
    }

    /** The parts overlap (the timeline starts under the header), so Swing must paint them in order. */
    @Override
    public boolean isOptimizedDrawingEnabled() {
        return false;
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(header.getContentWidth(), header.getContentHeight() + TIMELINE_HEIGHT);
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        // Points inside the header's bounds go to the header. All others, including the area below
        // it, go to the timeline.
        TooltipProvider part = header.getBounds().contains(event.getPoint()) ? header : timeline;
        return part.getToolTipText(event);
    }

    /** A new document: its milestones are the chosen records, shown over the project's dates. */
    @Override
    public void load(Document document) {
        Vector<Record> milestones = new Vector<>();
        Date start = null, end = null;
        for (Record record : document.getRecords()) {
            // Null dates are skipped. A record still counts as a milestone when its dates are
            // missing.
            Date taskStart = (Date) record.getValue(2), taskFinish = (Date) record.getValue(3);
            if (taskStart != null && (start == null || taskStart.before(start)))
                start = taskStart;
            if (taskFinish != null && (end == null || taskFinish.after(end)))
                end = taskFinish;
            if (Boolean.TRUE.equals(record.getValue(7)))
                milestones.add(record);
        }
        header.setLabel(document.getTitle());
        // With no dated record the previously published range stays in place.
        if (start != null && end != null)
            EventBus.getInstance().setDateRange(start, end, true);
        EventBus.getInstance().setData(milestones);
    }

    @Override
    public int getType() {
        // Page number 11, the same number the class comment gives.
        return 11;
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
