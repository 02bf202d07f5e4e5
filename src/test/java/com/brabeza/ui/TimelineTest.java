/*
 * Checks the milestone timeline page, the Gantt time scale of the task tabs and the date filter in
 * a main window that class setup builds on a plan with dated and undated milestones. Setup points
 * Preferences at a temporary file, prepares the look and feel, initialisation and the ribbon frame
 * on the event thread, and then reloads the document from the written plan. Most checks paint a
 * component offscreen into an image and count pixels of exact colours: red for the today line,
 * black for axes and ticks, and a grey for the scale's grid lines. EventBus holds timeline state
 * shared by all the tests (chosen items, orientation, date range, today line), so tests that
 * change it set it back.
 */
package com.brabeza.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mpxj.ProjectFile;
import org.mpxj.Task;
import org.mpxj.writer.FileFormat;
import org.mpxj.writer.UniversalProjectWriter;

import com.brabeza.Record;

/** In the main window: the milestone timeline page (ChartHost), the task tabs' Gantt scale (GanttScaleHeader), the date filter. */
class TimelineTest {
    @TempDir
    static Path dir;
    /**
     * The window's timeline page, captured once the document has loaded.
     */
    static ChartHost page;

    /** Opens the main window as main() does after the licence check, on a file with milestones. */
    @BeforeAll
    static void window() throws Exception {
        // Settings go to a temporary file; the "/" date separator is set before the window is
        // built, and the tick test swaps it out for a while.
        Preferences.file = dir.resolve("settings.properties").toFile();
        Preferences.reload();
        Preferences.dateSeparator().setValue("/");
        String file = write();
        // The UI is built on the event thread in this order: look and feel first, then
        // initialisation and UI defaults, then the frame, and only then is the file path set and
        // the document reloaded.
        DatesTest.onEdt(() -> {
            Environment.initLookAndFeel();
            Initializer.initialize();
            new Setup();
            JFrameRibbonTest.prepareUIDefaults();
            new JFrameRibbonTest();
            AppState.setFilePath(file);
            AppState.instance.reloadDocument();
        });
        page = AppState.timelinePage;
    }

    /**
     * Midnight of that day in the system time zone, the same instants the timeline and filter
     * compute.
     */
    static Date day(LocalDate d) {
        return Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** Milestones A and B a day apart, C three weeks later, a dateless one, and a plain task. */
    static String write() throws Exception {
        ProjectFile pf = new ProjectFile();
        LocalDate now = LocalDate.now();
        String[] names = { "Kickoff", "A", "B", "C", "Undated" };
        // Day offsets from today; index 0, Kickoff, is the only task that is not a milestone, and
        // it runs from -20 to +40, wider than every milestone.
        int[] days = { -20, 3, 4, 25, 0 };
        for (int i = 0; i < names.length; i++) {
            Task t = pf.addTask();
            t.setName(names[i]);
            t.setMilestone(i > 0);
            // Index 4, Undated, gets no start or finish; each milestone starts and finishes on its
            // own day, from 08:00 to 17:00.
            if (i < 4) {
                t.setStart(now.plusDays(days[i]).atTime(8, 0));
                t.setFinish(now.plusDays(i == 0 ? 40 : days[i]).atTime(17, 0));
            }
        }
        String path = dir.resolve("plan.xml").toString();
        new UniversalProjectWriter(FileFormat.MSPDI).write(pf, path);
        return path;
    }

    static BufferedImage paint(JComponent c, int w, int h) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // The size is set first so the component lays out and paints at w × h.
        c.setSize(w, h);
        c.print(g); // unbuffered: the page need not be on screen
        g.dispose();
        return image;
    }

    /**
     * TYPE_INT_RGB pixels are read back fully opaque, like an opaque Color's getRGB, so the
     * comparison is exact.
     */
    static int count(BufferedImage image, Color color) {
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                n += image.getRGB(x, y) == color.getRGB() ? 1 : 0;
        return n;
    }

    /**
     * Probes every point in rows fromY to toY with a synthetic mouse move and returns the first
     * non-empty tooltip, or null.
     */
    static String tooltipAnywhere(JComponent c, int fromY, int toY) {
        for (int y = fromY; y < toY; y++)
            for (int x = 0; x < c.getWidth(); x++) {
                String tip = c.getToolTipText(new MouseEvent(c, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
                if (tip != null && !tip.isEmpty())
                    return tip;
            }
        return null;
    }

    @Test
    void timelinePageDrawsTheChosenMilestones() throws Exception {
        ChartHost host = page;
        DatesTest.onEdt(() -> host.load(AppState.getDocument()));
        Vector<Record> chosen = EventBus.getInstance().getItems();
        // The four milestones, the undated one included; Kickoff is not a milestone and is not
        // chosen.
        assertEquals(4, chosen.size(), "the milestones, the dateless one too");
        BufferedImage landscape = paint(host, 800, 600);
        assertTrue(count(landscape, Color.red) > 0, "today line");
        // A and B lie too close: one icon, whose tooltip lists B
        String tip = tooltipAnywhere(host, 0, 600);
        assertNotNull(tip);
        assertTrue(tip.contains("B") && !tip.contains("C"), tip);

        EventBus.getInstance().setShowToday(false);
        assertEquals(0, count(paint(host, 800, 600), Color.red), "today hidden");
        EventBus.getInstance().setShowToday(true);

        EventBus.getInstance().setOrientation(Orientation.PORTRAIT, true);
        BufferedImage portrait = paint(host, 800, 600);
        EventBus.getInstance().setOrientation(Orientation.LANDSCAPE, true);
        // The landscape axis is the longest black run: horizontal runs must exceed twice the
        // vertical ones, and the portrait image must show the reverse.
        assertTrue(longestRun(landscape, true) > 2 * longestRun(landscape, false), "a horizontal axis");
        assertTrue(longestRun(portrait, false) > 2 * longestRun(portrait, true), "a vertical axis");
    }

    /** The longest black horizontal (or vertical) run: the axis. */
    static int longestRun(BufferedImage image, boolean horizontal) {
        // The run resets on any pixel that is not black, so in a row with 3 black, 1 white and 5
        // black pixels the best run is 5.
        int best = 0;
        int outer = horizontal ? image.getHeight() : image.getWidth(), inner = horizontal ? image.getWidth() : image.getHeight();
        for (int i = 0; i < outer; i++)
            for (int j = 0, run = 0; j < inner; j++) {
                int rgb = horizontal ? image.getRGB(j, i) : image.getRGB(i, j);
                run = rgb == Color.black.getRGB() ? run + 1 : 0;
                best = Math.max(best, run);
            }
        return best;
    }

    @Test
    void headerDatesOpenTheDateDialogAndRedrawTheRange() throws Exception {
        ChartHost host = page;
        // With the "d" format the header shows only the day of the month, and entering 1 must set
        // the range start to the 1st.
        Preferences.dateFormat().setValue("d");
        BufferedImage before = paint(host, 800, 600);
        // Scans the top 60 rows for the first point that has a tooltip and clicks one pixel
        // further in each direction.
        int[] start = null;
        for (int y = 0; y < 60 && start == null; y++)
            for (int x = 0; x < 800 && start == null; x++)
                if (host.getToolTipText(new MouseEvent(host, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false)) != null)
                    start = new int[] { x + 1, y + 1 };
        assertNotNull(start, "the start date is there to click");
        MouseEvent click = new MouseEvent(host, MouseEvent.MOUSE_CLICKED, 0, 0, start[0], start[1], 1, false);
        Date[] told = new Date[1];
        EventBus.getInstance().addDateRangeListener(new DateRangeListener() {
            public void setDateRange(Date s, Date e) { told[0] = s; }
            public void onPreferenceChanged(PropertyChange o, String k, String v) { }
        });
        // The listeners run later on the event thread, so this thread is free to wait for the
        // DateDialog, fill its first field and press button 0.
        DatesTest.later(() -> { for (java.awt.event.MouseListener l : host.getMouseListeners()) l.mouseClicked(click); });
        JDialog d = DatesTest.await(w -> w instanceof DateDialog);
        DatesTest.onEdt(() -> DatesTest.fields(d).get(0).setText("1"));
        DatesTest.click(d, 0);
        DatesTest.awaitHidden(d);
        Calendar cal = Calendar.getInstance();
        cal.setTime(told[0]);
        assertEquals(1, cal.get(Calendar.DAY_OF_MONTH));
        BufferedImage after = paint(host, 800, 600);
        // The image painted after the new range must differ somewhere from the one painted before
        // it.
        assertFalse(java.util.Arrays.equals(before.getRGB(0, 0, 800, 600, null, 0, 800),
                after.getRGB(0, 0, 800, 600, null, 0, 800)), "redrawn");
    }

    /** The x positions of the tick marks drawn above a landscape axis (top offset 0). */
    static TreeSet<Integer> ticks(TimelinePanel timeline, Date start, Date end) {
        // Sets the range, then collects each x on row 12 that is black in a fresh 800 × 300 paint.
        EventBus.getInstance().setDateRange(start, end, true);
        BufferedImage image = paint(timeline, 800, 300);
        TreeSet<Integer> xs = new TreeSet<>();
        for (int x = 0; x < 800; x++)
            if (image.getRGB(x, 12) == Color.black.getRGB())
                xs.add(x);
        return xs;
    }

    @Test
    void ticksAdvanceOnShortRangesAndAcrossNewYear() throws Exception {
        ChartHost host = new ChartHost();
        // A separate timeline 800 × 300 with top offset 0, so the tick row and the pixel at (90,
        // 15) do not depend on the window's layout.
        TimelinePanel timeline = new TimelinePanel(800, 300, 0, host);
        Preferences.dateSeparator().setValue(""); // tick labels empty: only the tick marks are black
        LocalDate d = LocalDate.of(2023, 3, 6);
        assertTrue(ticks(timeline, day(d), day(d.plusDays(4))).size() >= 4, "daily ticks");
        // 30 Dec 2024 lies in the first week of 2025
        TreeSet<Integer> weekly = ticks(timeline, day(LocalDate.of(2024, 12, 2)), day(LocalDate.of(2025, 2, 20)));
        assertTrue(weekly.size() >= 10, "weekly ticks: " + weekly);
        assertTrue(weekly.first() >= 60 && weekly.last() <= 740, weekly.toString());
        // a range of one day (today): the today line at the track's start (origin 60 + padding 30, top 15)
        ticks(timeline, day(LocalDate.now()), day(LocalDate.now()));
        assertEquals(Color.red.getRGB(), paint(timeline, 800, 300).getRGB(90, 15), "today's line");
        // Restores the "/" separator that setup chose for the other tests.
        Preferences.dateSeparator().setValue("/");
    }

    @Test
    void rangeHeaderPaintsBeforeARangeAndRedrawsANewLabel() throws Exception {
        DateRangePanel header = new DateRangePanel();
        int w = header.getContentWidth(), h = header.getContentHeight();
        // Painting before any range is set must not throw; the label change must give a different
        // image.
        BufferedImage blank = paint(header, w, h); // no range yet: no dates to measure
        header.setLabel("Plan");
        assertFalse(java.util.Arrays.equals(blank.getRGB(0, 0, w, h, null, 0, w),
                paint(header, w, h).getRGB(0, 0, w, h, null, 0, w)), "the new label drawn");
    }

    @Test
    void datelessChosenTaskDoesNotBreakTheTimeline() throws Exception {
        // The last record is the undated milestone; setData with every record, the plain task
        // included, must still paint black pixels.
        Vector<Record> all = new Vector<>(AppState.getDocument().getRecords());
        assertNull(all.lastElement().getValue(3), "the undated milestone");
        DatesTest.onEdt(() -> EventBus.getInstance().setData(all));
        assertTrue(count(paint(page, 800, 600), Color.black) > 0);
    }

    @Test
    void dateFilterDialogsCancelledLeaveTheFilterAsItWas() throws Exception {
        FilterToolBar bar = AppState.getActivePage().getFilterBar();
        javax.swing.JComboBox<?> combo = bar.getDateCombo(false);
        String before = bar.getFilterState().toString();
        int index = combo.getSelectedIndex();
        // 7: a specific date (DateInputDialog), 2: from a selection (DateRangeDialog)
        for (int choice : new int[] { 7, 2 }) {
            DatesTest.later(() -> combo.setSelectedIndex(choice));
            JDialog d = DatesTest.await(w -> w instanceof DateInputDialog || w instanceof DateRangeDialog);
            DatesTest.click(d, 1);
            DatesTest.awaitHidden(d);
            assertEquals(index, combo.getSelectedIndex());
            assertEquals(before, bar.getFilterState().toString());
        }
    }

    @Test
    void weekFilterOnASundayTakesTheWeekEndingThatDay() throws Exception {
        FilterToolBar bar = AppState.getActivePage().getFilterBar();
        javax.swing.JComboBox<?> combo = bar.getDateCombo(false);
        // 3: tasks starting this week; the plan's weeks start on Monday, 16 June 2024 is a Sunday
        java.util.GregorianCalendar sunday = new java.util.GregorianCalendar();
        sunday.setTime(day(LocalDate.of(2024, 6, 16)));
        DatesTest.onEdt(() -> {
            // Index 3 with the Sunday 16 June 2024: the DATE label must contain "d" followed by
            // the epoch milliseconds of Monday 10 June, the start of that week.
            combo.setSelectedIndex(3);
            bar.applyDateRange("", sunday);
        });
        String dates = bar.getFilterState().getLabels().get(CriteriaField.DATE.ordinal());
        // Resets the combo to index 0 before the assertion, so a failure does not leave the filter
        // set.
        DatesTest.onEdt(() -> combo.setSelectedIndex(0));
        assertTrue(dates.contains("d" + day(LocalDate.of(2024, 6, 10)).getTime()), dates);
    }

    @Test
    void taskTabsShowTheTimeScaleInEachZoomMode() throws Exception {
        TaskListTab tab = AppState.getActivePage();
        GanttScaleHeader scale = DatesTest.find(tab.getComponent(), GanttScaleHeader.class, new java.util.ArrayList<>()).get(0);
        // The Gantt chart is the view of the scroll pane on the right of the tab's split pane.
        java.awt.Component chart = ((javax.swing.JScrollPane) ((javax.swing.JSplitPane) tab.getComponent()).getRightComponent()).getViewport().getView();
        // A range of about fifteen months from zoom level 0; each ribbon zoom out must raise the
        // mode by one, up to mode 4.
        tab.getModel().setRange(day(LocalDate.of(2023, 11, 20)), day(LocalDate.of(2025, 2, 10)));
        tab.setZoomLevel(0);
        for (int mode = 0; mode < 5; mode++) {
            if (mode > 0)
                RibbonTest.click(JFrameRibbonTest.ribbon.getTabPane().zoomOutButton); // the ribbon's zoom out
            assertEquals(mode, tab.getModel().getMode());
            // the chart paints row r where the table shows it: both start at the same height
            assertEquals(0, RibbonTest.onEdt(() -> javax.swing.SwingUtilities.convertPoint(chart, 0, 0, tab.getView()).y), "mode " + mode);
            int width = scale.getPreferredSize().width;
            // The width is capped at 3000 so the image stays small; the lower row, y 25, must have
            // more grey grid pixels than the upper row, y 5.
            BufferedImage image = paint(scale, Math.min(width, 3000), 30);
            int grid = new Color(120, 120, 120).getRGB(), upper = 0, lower = 0;
            for (int x = 0; x < image.getWidth(); x++) {
                upper += image.getRGB(x, 5) == grid ? 1 : 0;
                lower += image.getRGB(x, 25) == grid ? 1 : 0;
                // In modes 3 and 4 each grey pixel on row 25 is taken as a month line: the date
                // three pixels to its right, truncated by CalendarUtil, must map back to within
                // 1.5 px of x.
                if (mode > 2 && x > 0 && x < width && image.getRGB(x, 25) == grid) { // a month line: on the 1st
                    Calendar month = Calendar.getInstance();
                    month.setTime(tab.getModel().getTimeScale().dateAt(x + 3));
                    CalendarUtil.truncate(month, true);
                    assertEquals(x, tab.getModel().getTimeScale().positionOf(month.getTime()), 1.5, "mode " + mode);
                }
            }
            assertTrue(upper > 1 && lower > upper, "mode " + mode + ": " + upper + "/" + lower);
        }
    }
}
