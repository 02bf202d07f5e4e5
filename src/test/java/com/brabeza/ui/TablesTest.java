/*
 * Drives the task tables of the running main window against a small plan that MPXJ writes to a
 * temporary MSPDI file. The class setup builds the plan and points Preferences at a temporary
 * settings file. It then opens the window through TryWindow and polls until the active page holds
 * all six records, storing the loaded Document in a static field that the tests read. Every test
 * runs its UI work through edt, which executes it on the Swing event thread and rethrows any
 * failure on the test thread, and home returns to page 0 before each test. All tests share one
 * window and one document, so tests that change column order, colours, expansion or the date
 * format set them back before they finish.
 */
package com.brabeza.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.LinkedList;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mpxj.Duration;
import org.mpxj.ProjectFile;
import org.mpxj.Relation;
import org.mpxj.Resource;
import org.mpxj.Task;
import org.mpxj.TimeUnit;
import org.mpxj.writer.FileFormat;
import org.mpxj.writer.UniversalProjectWriter;

import com.brabeza.Criterion;
import com.brabeza.CriterionType;
import com.brabeza.Document;
import com.brabeza.Record;

/** The task tables (pages 0, 2 and 3) on a file written by MPXJ, opened in the main window as main() does after the licence check. */
class TablesTest {
    @TempDir
    static Path dir;
    /**
     * Assigned on the event thread only once the window has fully loaded the plan; open polls
     * until it is non-null, and record() searches it.
     */
    static Document document;

    /**
     * Dates are relative to today at 08:00, so Review stays in the past, Late stays overdue and
     * Due stays due today on whatever day the test runs; day(-1) is yesterday at 08:00.
     */
    static LocalDateTime day(int offset) {
        return LocalDate.now().plusDays(offset).atTime(8, 0);
    }

    /**
     * Adds the task under parent, or at top level when parent is null; both day offsets are
     * inclusive, so Design from -1 to 1 gets a duration of 3 days and 8 × 3 = 24 hours of work.
     */
    static Task task(Task parent, ProjectFile pf, String name, int start, int finish, int percent) {
        Task t = parent == null ? pf.addTask() : parent.addTask();
        t.setName(name);
        t.setStart(day(start));
        t.setFinish(day(finish));
        t.setDuration(Duration.getInstance(finish - start + 1, TimeUnit.DAYS));
        t.setWork(Duration.getInstance(8 * (finish - start + 1), TimeUnit.HOURS));
        t.setPercentageComplete(percent);
        return t;
    }

    /** Phase{Design(Ann, notes, cost), Build(Bob)}, Review (done), Late (overdue), Due (today). */
    @BeforeAll
    static void open() throws Exception {
        ProjectFile pf = new ProjectFile();
        Resource ann = pf.addResource(), bob = pf.addResource();
        ann.setName("Ann");
        bob.setName("Bob");
        // Phase is a summary task with Design and Build under it and its own dates set explicitly;
        // with the three top-level tasks this gives the six records that the loading loop waits
        // for.
        Task phase = pf.addTask();
        phase.setName("Phase");
        phase.setStart(day(-1));
        phase.setFinish(day(12));
        Task design = task(phase, pf, "Design", -1, 1, 50);
        design.setNotes("check the budget");
        design.setCost(Double.valueOf(1250));
        design.addResourceAssignment(ann);
        Task build = task(phase, pf, "Build", 10, 12, 0);
        build.addResourceAssignment(bob);
        build.addPredecessor(new Relation.Builder().predecessorTask(design));
        task(null, pf, "Review", -3, -1, 100);
        task(null, pf, "Late", -5, -2, 0);
        task(null, pf, "Due", 0, 0, 0);
        String path = dir.resolve("plan.xml").toString();
        new UniversalProjectWriter(FileFormat.MSPDI).write(pf, path);
        // Settings go to the temporary directory and are reloaded before the window opens, so
        // stored layouts and formats from other runs cannot affect the tables.
        Preferences.file = dir.resolve("settings").toFile();
        Preferences.reload();
        TryWindow.open(path);
        // Polls every 100 ms for at most 30 s, reading AppState on the event thread; document is
        // set only once a page exists and its record model lists all six tasks, so no test starts
        // on a half-loaded file.
        for (long end = System.currentTimeMillis() + 30000; document == null; Thread.sleep(100)) {
            assertTrue(System.currentTimeMillis() < end, "file not loaded");
            edt(() -> {
                if (AppState.getDocument() != null && AppState.currentPage != null && !AppState.tabs.isEmpty()
                        && AppState.getActivePage().getRecords().size() == 6)
                    document = AppState.getDocument();
            });
        }
    }

    @BeforeEach
    void home() throws Exception {
        // Each test starts from page 0, the task list, with no ids passed.
        edt(() -> AppState.showPage(0, null));
    }

    interface Step {
        void run() throws Exception;
    }

    /**
     * Step may throw checked exceptions, which a Runnable cannot; every Throwable is caught inside
     * the runnable and rethrown as an AssertionError after invokeAndWait returns, so an assertion
     * that fails on the event thread fails the test with its original cause.
     */
    static void edt(Step step) throws Exception {
        AtomicReference<Throwable> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Throwable t) {
                error.set(t);
            }
        });
        if (error.get() != null) throw new AssertionError(error.get());
    }

    static TaskListTab tab() {
        return AppState.getActivePage();
    }

    /**
     * Scans every cell, so the row is found whichever column holds the name after columns are
     * moved; it returns -1 when the name is not visible, which the filter test relies on.
     */
    static int viewRow(JTable table, String name) {
        for (int row = 0; row < table.getRowCount(); row++)
            for (int col = 0; col < table.getColumnCount(); col++)
                if (name.equals(table.getValueAt(row, col))) return row;
        return -1;
    }

    /**
     * Takes a model column index, converts it to the view index and prepares the renderer as
     * painting would, so the returned component carries the icon, font, border, colours, text and
     * tooltip a user would see.
     */
    static Component cell(JTable table, int row, int modelColumn) {
        int col = table.convertColumnIndexToView(modelColumn);
        return table.prepareRenderer(table.getCellRenderer(row, col), row, col);
    }

    static String clipboard() throws Exception {
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    static Record record(String name) {
        for (Record r : document.getRecords()) if (name.equals(r.getName())) return r;
        return null;
    }

    @Test
    void taskListShowsOutlineStylesIndicatorsAndValues() throws Exception {
        edt(() -> {
            JTable table = tab().getView();
            assertEquals(6, table.getRowCount());
            int phase = viewRow(table, "Phase"), design = viewRow(table, "Design");
            // Model column 1 carries the outline: the summary Phase shows the expanded icon in
            // bold, and Design, one level down, shows the leaf icon with a left inset of 20.
            JLabel summary = (JLabel) cell(table, phase, 1);
            assertSame(ValueCellRenderer.expandedIcon, summary.getIcon());
            assertTrue(summary.getFont().isBold());
            JLabel child = (JLabel) cell(table, design, 1);
            assertSame(ValueCellRenderer.leafIcon, child.getIcon());
            assertEquals(20, child.getBorder().getBorderInsets(child).left);
            // Model column 190 renders the indicators, whose tooltip must include Design's notes.
            JComponent indicators = (JComponent) cell(table, design, 190);
            assertTrue(indicators.getToolTipText().contains("check the budget"));
            // Design's cost of 1250 is checked only for "250", so the assertion holds whatever
            // grouping separator the formatter uses.
            assertTrue(((JLabel) cell(table, design, 12)).getText().contains("250"));
            assertEquals("", ((JLabel) cell(table, viewRow(table, "Build"), 12)).getText());
            // Build runs from day 10 to day 12, three days, so its duration text in model column 4
            // starts with 3.
            assertEquals("3", ((JLabel) cell(table, viewRow(table, "Build"), 4)).getText().trim().substring(0, 1));
            for (String name : new String[] { "Review", "Late", "Due" })
                assertNotNull(((JLabel) cell(table, viewRow(table, name), 2)).getText());
            // Collapsing Phase hides its two children, leaving 4 of the 6 rows; expandAll and
            // collapseAll must give the same two counts, and the test ends expanded for the tests
            // that follow.
            tab().toggle(phase);
            assertEquals(4, table.getRowCount());
            assertSame(ValueCellRenderer.collapsedIcon, ((JLabel) cell(table, phase, 1)).getIcon());
            tab().getRecords().expandAll();
            assertEquals(6, table.getRowCount());
            tab().getRecords().collapseAll();
            assertEquals(4, table.getRowCount());
            tab().getRecords().expandAll();
        });
    }

    @Test
    void filterFindColoursAndLevelLimit() throws Exception {
        edt(() -> {
            TaskListTab tab = tab();
            JTable table = tab.getView();
            LinkedList<Criterion> level = new LinkedList<>();
            // A criterion on model column 8 that keeps values less than or equal to 1; written
            // into slot 3 of the filter bar and applied, it leaves 4 rows, and Design is no longer
            // found.
            level.add(new Criterion(8, CriterionType.IS_LESS_THAN_OR_EQUAL_TO, Integer.valueOf(1), null, true));
            tab.getFilterBar().getValues().set(3, document.formatCriteria(level));
            tab.applyFilter(true, tab.getFilterBar());
            assertEquals(4, table.getRowCount());
            assertEquals(-1, viewRow(table, "Design"));
            // Emptying slot 3 and applying again removes the filter before the selection and
            // colour checks.
            tab.getFilterBar().getValues().set(3, "");
            tab.applyFilter(true, tab.getFilterBar());
            tab.getRecords().collapseAll();
            // Build is selected by id while its parent is collapsed; the test requires it to
            // become the current entry and the selected view row to equal Build's row.
            tab.select(tab.getRecords().findByName("Build").getId(), true);
            assertEquals("Build", tab.getCurrentEntry().getName());
            assertEquals(viewRow(table, "Build"), table.getSelectedRow());
            tab.getRecords().setColor(record("Late").getId(), Color.PINK);
            // Clearing the selection makes the cell paint the record's own colour rather than the
            // selection colour.
            table.clearSelection();
            assertEquals(Color.PINK, cell(table, viewRow(table, "Late"), 1).getBackground());
            // Resets the colour because the window and its records are shared with later tests.
            tab.getRecords().setColor(record("Late").getId(), null);
        });
    }

    @Test
    void nextPreviousAndDetailPanelFollowsSelection() throws Exception {
        edt(() -> {
            TaskListTab tab = tab();
            JTable table = tab.getView();
            tab.getRecords().expandAll();
            table.changeSelection(viewRow(table, "Phase"), 1, false, false);
            // Opening column 1 of the selected Phase row puts the detail page at the bottom of the
            // current page, so next and previous can be checked to move between Phase and Design.
            tab.openCell(table.getSelectedRow(), 1);
            assertSame(AppState.detailPage, AppState.currentPage.getBottom());
            assertEquals("Design", tab.selectNextEntry().getName());
            assertEquals(viewRow(table, "Design"), table.getSelectedRow());
            assertEquals("Phase", tab.selectPreviousEntry().getName());
            table.changeSelection(viewRow(table, "Late"), 1, false, false);
            // Reflection reads ActivityDetailPanel's private static selectedTask, showing that a
            // plain selection change to Late, without openCell, updates the detail panel.
            java.lang.reflect.Field shown = ActivityDetailPanel.class.getDeclaredField("selectedTask");
            shown.setAccessible(true);
            assertEquals("Late", ((Record) shown.get(null)).getName());
        });
    }

    @Test
    void openResourceAndDayViewFromCells() throws Exception {
        edt(() -> {
            TaskListTab tab = tab();
            JTable table = tab.getView();
            tab.getRecords().expandAll();
            int design = viewRow(table, "Design");
            // Opening Design's model column 6 shows the resource page with Ann, Design's only
            // assignment, in the first row; column 2 opens the day view instead.
            tab.openCell(design, 6);
            assertSame(AppState.resourcePage, AppState.currentPage.getBottom());
            assertEquals("Ann", AppState.resourcePage.getTable().getValueAt(0, 0));
            AppState.showPage(0, null);
            tab.openCell(design, 2);
            assertSame(AppState.dayViewPage, AppState.currentPage.getBottom());
        });
    }

    @Test
    void clickOnAMovedGridColumnRunsThatColumnsAction() throws Exception {
        edt(() -> {
            AppState.showPage(3, null);
            GridTable grid = (GridTable) AppState.gridPage.getMainTable();
            // Model column 2 is moved to view 0, so a click at view column 0 must be mapped back
            // to model column 2, whose action opens the day view as openCell does for column 2.
            int start = grid.convertColumnIndexToView(2);
            grid.getColumnModel().moveColumn(start, 0);
            java.awt.Rectangle cell = grid.getCellRect(viewRow(grid, "Design"), 0, true);
            // The ALT mask is added only when AppState.isToggleOn() returns false.
            int alt = AppState.isToggleOn() ? 0 : java.awt.event.InputEvent.ALT_DOWN_MASK;
            grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_CLICKED, 0, alt, cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1));
            // The column goes back before the assertion, so a failure cannot leave the shared grid
            // with columns out of order.
            grid.getColumnModel().moveColumn(0, start);
            assertSame(AppState.dayViewPage, AppState.currentPage.getBottom());
        });
    }

    @Test
    void copySelectionAsTabSeparatedText() throws Exception {
        edt(() -> {
            AppState.showPage(3, null);
            GridTable grid = (GridTable) AppState.gridPage.getMainTable();
            // With model column 2 at view 0, model columns 0 and 1 sit at views 1 and 2; the text
            // must begin with Design's model column 0 value and a tab, so the selected cells are
            // copied left to right in view order.
            grid.getColumnModel().moveColumn(2, 0);
            int design = viewRow(grid, "Design");
            grid.changeSelection(design, grid.convertColumnIndexToView(1), false, false);
            grid.changeSelection(design, grid.convertColumnIndexToView(0), false, true);
            grid.copySelectionToClipboard();
            assertTrue(clipboard().startsWith(record("Design").getValue(0) + "\t"), clipboard());
            grid.getColumnModel().moveColumn(0, 2);
            ClipboardTable linked = (ClipboardTable) AppState.gridPage.getLinkedTable();
            linked.changeSelection(design, 0, false, false);
            // Selects Design's whole row in the linked table: the copied text must have one tab
            // fewer than the column count and contain only digits, separators, tabs and the final
            // newline.
            linked.changeSelection(design, linked.getColumnCount() - 1, false, true);
            linked.copySelectionToClipboard();
            assertEquals(linked.getColumnCount() - 1, clipboard().chars().filter(c -> c == '\t').count());
            assertTrue(clipboard().matches("[\\d.,\t]*\n"), clipboard());
            assertNotNull(cell(linked, design, 0));
            // Page 2 opens with only the first resource entry, so rows 0 and 1 are Ann and Design,
            // and copying them gives each on its own line.
            AppState.showPage(2, new Vector<>(java.util.List.of(document.getEntries().get(0).getId())));
            MainTable main = (MainTable) AppState.resourcePage.getTable();
            main.changeSelection(0, 0, false, false);
            main.changeSelection(1, 0, false, true);
            AppState.resourcePage.copySelection();
            assertEquals("Ann\nDesign\n", clipboard());
        });
    }

    @Test
    void copiedDatesKeepTheirTextAndAnEmptySelectionIsRefused() throws Exception {
        // A fixed pattern lets the copied text be compared with SimpleDateFormat's output for
        // Design's value 2; the finally block empties it again because Preferences is shared.
        Preferences.dateFormat().setValue("yyyy-MM-dd");
        try {
            edt(() -> {
                String start = new java.text.SimpleDateFormat("yyyy-MM-dd").format(record("Design").getValue(2));
                AppState.showPage(3, null);
                GridTable grid = (GridTable) AppState.gridPage.getMainTable();
                int design = viewRow(grid, "Design");
                grid.changeSelection(design, grid.convertColumnIndexToView(2), false, false);
                grid.copySelectionToClipboard();
                assertEquals(start + "\n", clipboard());
                AppState.showPage(2, new Vector<>(java.util.List.of(document.getEntries().get(0).getId())));
                MainTable main = (MainTable) AppState.resourcePage.getTable();
                // Row 1 is Design under Ann, and column 1 holds the same start date that the grid
                // copied.
                main.changeSelection(1, 1, false, false);
                main.copySelection();
                assertEquals(start + "\n", clipboard());
                // With no selection in either table, copySelection on the row table must leave the
                // clipboard unchanged, still holding the previous date.
                main.clearSelection();
                AppState.resourcePage.getRowTable().clearSelection();
                AppState.resourcePage.getRowTable().copySelection();
                assertEquals(start + "\n", clipboard());
            });
        } finally {
            Preferences.dateFormat().setValue("");
        }
    }

    @Test
    void assignmentsOverTimeZoomInAndOut() throws Exception {
        edt(() -> {
            Vector<Integer> ids = new Vector<>();
            // Passing every resource entry id gives four rows: Ann, Design, Bob, Build.
            for (com.brabeza.ResourceEntry e : document.getEntries()) ids.add(e.getId());
            AppState.showPage(2, ids);
            TableSplitPanel page = AppState.resourcePage;
            assertEquals(4, page.getTable().getRowCount());
            int years = page.getRowTable().getColumnCount();
            // Three zoom-ins must give more columns than the first view; Design's row under Ann
            // must still add up to 24, its 3 days × 8 hours.
            page.zoomIn();
            page.zoomIn();
            page.zoomIn();
            int months = page.getRowTable().getColumnCount();
            assertTrue(months > years);
            double sum = 0;
            for (int c = 0; c < months; c++) {
                Object v = page.getRowTable().getValueAt(1, c);
                if (v != null) sum += (Double) v;
            }
            assertEquals(24, sum, 0.01);
            page.zoomOut();
            assertTrue(page.getRowTable().getColumnCount() < months);
            // The header panel must follow the row table's column count after zooming out, and
            // zoom(true) must raise the zoom level by exactly one.
            assertEquals(page.getRowTable().getColumnCount(), page.getHeaderPanel().getColumnCount());
            int level = page.getZoomLevel();
            page.zoom(true);
            assertEquals(level + 1, page.getZoomLevel());
        });
    }

    @Test
    void resourcePageFromItsRibbonButtonListsEveryResource() throws Exception {
        // The click runs in its own edt call, so whatever it queues on the event thread has run
        // before the second call reads the table.
        edt(() -> JFrameRibbonTest.ribbon.getTabPane().resourcesButton.doClick());
        edt(() -> {
            JTable table = AppState.resourcePage.getTable();
            java.util.List<Object> names = new java.util.ArrayList<>();
            for (int row = 0; row < table.getRowCount(); row++) names.add(table.getValueAt(row, 0));
            // In row order, each resource is followed by its assigned task.
            assertEquals(java.util.List.of("Ann", "Design", "Bob", "Build"), names);
        });
    }

    @Test
    void resourcePageHoursSitBesideTheirRows() throws Exception {
        // Separate calls let the layout queued by showPage finish before screen positions are
        // compared; both tables must start at the same height.
        edt(() -> AppState.showPage(2, new Vector<>(java.util.List.of(document.getEntries().get(0).getId()))));
        edt(() -> assertEquals(AppState.resourcePage.getTable().getLocationOnScreen().y,
                AppState.resourcePage.getRowTable().getLocationOnScreen().y));
    }

    @Test
    void gridPageShowsPeriodsOverValuesBesideTheirTasks() throws Exception {
        edt(() -> JFrameRibbonTest.ribbon.getTabPane().gridButton.doClick());
        edt(() -> {
            JTable linked = AppState.gridPage.getLinkedTable();
            JScrollPane right = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, linked);
            // The scroll pane around the linked table uses a RowHeaderTable as its column header,
            // and the linked table starts at the main table's height.
            assertTrue(right.getColumnHeader().getView() instanceof RowHeaderTable);
            assertEquals(AppState.gridPage.getMainTable().getLocationOnScreen().y, linked.getLocationOnScreen().y);
        });
    }

    @Test
    void gridOutlineColumnsKeptBetweenRuns() throws Exception {
        edt(() -> {
            AppState.showPage(3, null);
            GridTable grid = (GridTable) AppState.gridPage.getMainTable();
            GridOutlineTableModel model = AppState.gridPage.getRecordModel();
            int phase = viewRow(grid, "Phase");
            int rows = grid.getRowCount();
            grid.changeSelection(phase, 1, false, false);
            // The '+' key on the selected Phase row hides its two children in this grid;
            // afterwards row kind 0 is reported for Phase's row.
            grid.dispatchEvent(new KeyEvent(grid, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ADD, '+'));
            assertEquals(rows - 2, grid.getRowCount());
            assertEquals(0, model.getRowKind(phase));
            // Moves model column 3 to view 0 and widens view column 1 to 123; the mouse release on
            // the header then stores the layout.
            grid.getColumnModel().moveColumn(3, 0);
            grid.getColumnModel().getColumn(1).setWidth(123);
            grid.getColumnModel().getColumn(1).setPreferredWidth(123);
            grid.getTableHeader().dispatchEvent(new MouseEvent(grid.getTableHeader(), MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
            // After the preferences are reloaded, a new GridTable must read back the stored order
            // and width.
            Preferences.reload();
            GridTable again = new GridTable(AppState.gridPage);
            assertEquals(3, again.convertColumnIndexToModel(0));
            assertEquals(123, again.getColumnModel().getColumn(1).getPreferredWidth());
            JLabel name = (JLabel) cell(grid, phase, 1);
            assertSame(IndentedCellRenderer.collapsedIcon, name.getIcon());
            assertNotNull(cell(grid, phase, 6));
            // Puts the column back and presses '+' again on Phase, restoring all the rows for
            // later tests.
            grid.getColumnModel().moveColumn(0, 3);
            grid.changeSelection(phase, grid.convertColumnIndexToView(1), false, false);
            grid.dispatchEvent(new KeyEvent(grid, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ADD, '+'));
            assertEquals(rows, grid.getRowCount());
        });
    }

    @Test
    void taskRowsAfterCollapseWithoutSelectionAndAfterAnEmptyPlan() throws Exception {
        edt(() -> {
            // A fresh model with nothing selected: selectPreviousEntry returns Phase, the first
            // record, and toggling Phase still leaves Due as the last row.
            RecordTableModel model = new RecordTableModel();
            model.load(document);
            assertEquals(record("Phase"), model.selectPreviousEntry());
            model.toggle(record("Phase").getId());
            assertEquals("Due", model.recordAtView(model.getRowCount() - 1).getName());
            String path = dir.resolve("empty.xml").toString();
            // A plan with no tasks must load to zero rows and no current entry.
            new UniversalProjectWriter(FileFormat.MSPDI).write(new ProjectFile(), path);
            Document empty = new Document();
            empty.load(path, false);
            model.load(empty);
            assertEquals(0, model.getRowCount());
            assertNull(model.getCurrentEntry());
        });
    }

    @Test
    void equalPairKeysFindEachOther() {
        // Two PairKeys built from the same arguments must be equal with equal hashes for the
        // HashSet lookup to succeed.
        java.util.Set<PairKey> keys = new java.util.HashSet<>();
        keys.add(new PairKey(null, 1, 2, null));
        assertTrue(keys.contains(new PairKey(null, 1, 2, null)));
    }

    @Test
    void eachTabKeepsItsOwnRowsAndTellsItsTable() throws Exception {
        edt(() -> {
            RecordTableModel first = AppState.getFirstPage().getRecords();
            ProjectFile pf = new ProjectFile();
            pf.addTask().setName("Only");
            String path = dir.resolve("other.xml").toString();
            new UniversalProjectWriter(FileFormat.MSPDI).write(pf, path);
            Document small = new Document();
            small.load(path, false);
            // Loading the one-task plan into another model must not change the first tab's model,
            // which keeps its six rows.
            new RecordTableModel().load(small);
            assertEquals(6, first.size());
            RecordTableModel other = new RecordTableModel();
            // The collapsed state is taken from the item when the model loads, so other shows 4
            // rows; the flag is reset at once because the document is shared.
            record("Phase").getItem().setExpanded(false);
            other.load(document);
            record("Phase").getItem().setExpanded(true);
            assertEquals(4, other.getRowCount());
            int[] events = { 0 };
            // Counts UPDATE events, so the toggle that expands Phase back to 6 rows must notify
            // its table.
            other.addTableModelListener(e -> events[0] += e.getType() == TableModelEvent.UPDATE ? 1 : 0);
            other.toggle(record("Phase").getId());
            assertEquals(6, other.getRowCount());
            assertTrue(events[0] > 0);
        });
    }
}
