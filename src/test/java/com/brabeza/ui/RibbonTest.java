/*
 * Drives the ribbon of the main window over a small generated plan: the page buttons and the tab
 * gallery, the ribbon's filter combos kept in step with the page's filter bar, back and forward
 * through the history, the file and tools popups, the header search, the detail view modes, the
 * timeline's quick panel, groups that fold when the window is narrow, the window buttons and the
 * graph nodes. The tests run in @Order sequence and share static state: frame, ribbon, band and
 * the page the application shows. Most of them end on the task list with the filters cleared, and
 * the next test relies on that. Every Swing step runs on the event thread through run, onEdt or
 * waitFor.
 */
package com.brabeza.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.mpxj.ProjectFile;
import org.mpxj.Resource;
import org.mpxj.Task;
import org.mpxj.writer.FileFormat;
import org.mpxj.writer.UniversalProjectWriter;

/** The ribbon's jobs in the window that main() opens after the licence check (TryWindow), under Xvfb. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RibbonTest {
    @TempDir
    static Path dir;
    /**
     * Set once by start(): the plan's path, the frame that TryWindow opens, its ribbon, and the
     * ribbon's tab pane.
     */
    static File plan;
    static JFrameRibbonTest frame;
    static RibbonView ribbon;
    static SpreadsheetRibbonPanel band;

    /**
     * Starts at 08:00 and finishes at 17:00, with day offsets taken from today. A negative offset
     * lies in the past: "Late" runs from 10 days ago to 2 days ago and is 0% complete.
     */
    static Task task(ProjectFile pf, Task parent, String name, int from, int to, int percent) {
        Task t = parent == null ? pf.addTask() : parent.addTask();
        t.setName(name);
        t.setStart(LocalDate.now().plusDays(from).atTime(8, 0));
        t.setFinish(LocalDate.now().plusDays(to).atTime(17, 0));
        t.setPercentageComplete(percent);
        return t;
    }

    @BeforeAll
    static void start() throws Exception {
        AppState.programFolder = dir.resolve("base").toFile().getPath();
        Preferences.file = null;
        Preferences.reload();
        ProjectFile pf = new ProjectFile();
        Resource ann = pf.addResource();
        ann.setName("Ann");
        ann.setGroup("Dev");
        Resource bob = pf.addResource();
        bob.setName("Bob");
        bob.setGroup("QA");
        // The six rows each filter below is expected to pick. For example, "today" matches only
        // Phase (−5..10) and Build (−5..5), since Test starts in 3 days; Ann of the group Dev
        // works only on Late, and Bob of QA only on Review.
        task(pf, null, "Done", -30, -20, 100);
        Task phase = task(pf, null, "Phase", -5, 10, 40);
        phase.setSummary(true);
        task(pf, phase, "Build", -5, 5, 50);
        task(pf, phase, "Test", 3, 10, 0);
        task(pf, null, "Late", -10, -2, 0).addResourceAssignment(ann);
        Task review = task(pf, null, "Review", 12, 12, 0);
        review.setMilestone(true);
        review.addResourceAssignment(bob);
        plan = dir.resolve("Plan.xml").toFile();
        new UniversalProjectWriter(FileFormat.MSPDI).write(pf, plan.getPath());
        frame = TryWindow.open(plan.getPath());
        // The load is over once the task list shows all six rows.
        waitFor(() -> AppState.getDocument() != null && AppState.currentPage != null
                && AppState.currentPage.getTop() instanceof TaskListTab && rows().size() == 6);
        // JFrameRibbonTest.ribbon is read only after the window is open.
        ribbon = JFrameRibbonTest.ribbon;
        band = ribbon.getTabPane();
    }

    /**
     * Unlike PrintTest.edt, nothing is caught here: any exception from the supplier comes out of
     * invokeAndWait wrapped in an InvocationTargetException.
     */
    static <T> T onEdt(Supplier<T> s) throws Exception {
        AtomicReference<T> r = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> r.set(s.get()));
        return r.get();
    }

    static void run(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Polls every 100 ms for up to 20 seconds. A value counts once it is neither null nor
     * Boolean.FALSE, so the same helper waits for a true condition and for an object such as a
     * window. fail throws, so the return after the loop is never reached.
     */
    static <T> T waitFor(Supplier<T> s) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            T v = onEdt(() -> {
                try {
                    return s.get();
                } catch (RuntimeException e) {
                    return null; // not ready yet
                }
            });
            // A RuntimeException inside the supplier comes back as null, and the condition is
            // tried again.
            if (v != null && !Boolean.FALSE.equals(v))
                return v;
        }
        return fail("timed out");
    }

    /**
     * Depth-first, with c itself first, in the order of each container's components. The indexes
     * used in header() and in the file menu therefore follow that layout order.
     */
    static <T> List<T> all(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c))
            found.add(type.cast(c));
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents())
                all(k, type, found);
        return found;
    }

    /** The names of the task rows the task page shows. */
    static Set<String> rows() {
        // A TreeSet, so row order does not matter and two tasks of the same name count once.
        // Column 1 of each row in view order is taken as the task's name, and the method must run
        // on the event thread.
        Set<String> names = new TreeSet<>();
        TaskListTab tab = AppState.getActivePage();
        for (int i = 0; i < tab.getView().getRowCount(); i++)
            names.add((String) tab.getRecords().recordAtView(i).getValue(1));
        return names;
    }

    static Set<String> names(String... n) {
        return new TreeSet<>(List.of(n));
    }

    static FilterToolBar bar() {
        return AppState.getActivePage().getFilterBar();
    }

    /** The header's buttons: file menu, print, tools menu, back, forward, search, minimise, maximise, close. */
    static JButton header(int i) {
        // The list is collected again on each call, so it reflects the header as it is now.
        return all(ribbon.getHeaderPanel(), JButton.class, new ArrayList<>()).get(i);
    }

    /**
     * setSelectedIndex fires the combo's listeners inside invokeAndWait, so the filter has been
     * applied when choose returns.
     */
    static void choose(JComboBox combo, int index) throws Exception {
        run(() -> combo.setSelectedIndex(index));
    }

    static void click(JButton b) throws Exception {
        run(b::doClick);
    }

    @Test
    @Order(1)
    void switchesPagesAndFillsTheTabGallery() throws Exception {
        assertTrue(SwingUtilities.isDescendingFrom(AppState.mainPanel, ribbon), "page area in the ribbon");
        click(band.gridButton);
        assertSame(AppState.gridPage, AppState.currentPage.getTop());
        assertEquals(AppState.currentPage.getName(), ribbon.titleDisplay.getText());
        click(band.homeButton);
        assertTrue(AppState.currentPage.getTop() instanceof TaskListTab);
        assertTrue(band.tabsButton.isEnabled(), "tabs added by rebuildButtons");
        click(band.tabsButton);
        // For the tab gallery, createPopupPanel returns the gallery itself.
        assertSame(band.tabGallery, band.tabGallery.popupButton.createPopupPanel());
        assertTrue(waitFor(() -> RibbonPopupButton.popupWindow != null && RibbonPopupButton.popupWindow.isShowing()));
        List<JButton> tabs = all(band.tabGallery, JButton.class, new ArrayList<>());
        PageState before = AppState.currentPage;
        click(tabs.get(tabs.size() - 2)); // the list tab
        assertNull(RibbonPopupButton.popupWindow, "a chosen tab closes the gallery");
        assertNotSame(before, AppState.currentPage, "the tab's page shown");
        click(band.homeButton);
    }

    @Test
    @Order(2)
    void ribbonFiltersReachTheCriteriaAndRows() throws Exception {
        // The ribbon's combos must offer as many choices as the filter bar's, including the levels
        // the loaded plan has.
        assertEquals(band.statusCombo.getItemCount(), bar().getStatusCombo(true).getItemCount());
        assertEquals(band.levelCombo.getItemCount(), bar().getLevelCombo(true).getItemCount(), "levels 1..2 after load");
        choose(band.statusCombo, 4); // resolved
        assertEquals(4, bar().getStatusCombo(true).getSelectedIndex());
        assertEquals(names("Done"), onEdt(RibbonTest::rows));
        choose(band.statusCombo, 6); // late
        assertEquals(names("Late"), onEdt(RibbonTest::rows));
        choose(band.statusCombo, 0);
        choose(band.typeCombo, 2); // milestones
        assertEquals(names("Review"), onEdt(RibbonTest::rows));
        choose(band.typeCombo, 0);
        choose(band.levelCombo, 2); // level 1 only
        assertEquals(names("Done", "Phase", "Late", "Review"), onEdt(RibbonTest::rows));
        choose(band.levelCombo, 0);
        choose(band.dateCombo, 8); // today
        assertEquals(names("Phase", "Build"), onEdt(RibbonTest::rows));
        choose(band.dateCombo, 0);
        // The resource combo lists resources by name; the group entries are found by the " Dev"
        // ending of their text.
        int bob = onEdt(() -> ((javax.swing.DefaultComboBoxModel) band.resourceCombo.getModel()).getIndexOf("Bob"));
        choose(band.resourceCombo, bob);
        assertEquals(names("Review"), onEdt(RibbonTest::rows));
        int dev = onEdt(() -> {
            for (int i = 0; i < band.resourceCombo.getItemCount(); i++)
                if (String.valueOf(band.resourceCombo.getItemAt(i)).endsWith(" Dev"))
                    return i;
            return -1;
        });
        choose(band.resourceCombo, dev); // the group Dev
        assertEquals(names("Late"), onEdt(RibbonTest::rows));
        choose(band.resourceCombo, 0);
        // Index 0 clears the resource filter, and all six rows come back.
        assertEquals(6, onEdt(RibbonTest::rows).size());
        // The check box must lock the filter bar and store the lock in the current history entry's
        // FilterState; a second click unlocks.
        run(band.filterCheckBox::doClick);
        assertTrue(bar().isLocked());
        assertTrue(((FilterState) PageHistory.getCurrent().getData()).isLocked(), "lock kept in the history");
        run(band.filterCheckBox::doClick);
        assertFalse(bar().isLocked());
    }

    @Test
    @Order(3)
    void filterBarAndRibbonStayInStep() throws Exception {
        choose(bar().getTypeCombo(true), 2);
        assertEquals(2, band.typeCombo.getSelectedIndex());
        assertEquals(names("Review"), onEdt(RibbonTest::rows));
        choose(bar().getTypeCombo(true), 0);
        // each date choice gives the same criteria from the ribbon as from the bar (the dialogs aside)
        for (int i : new int[] {1, 3, 4, 5, 6, 8, 9, 10, 11, 12}) {
            choose(band.dateCombo, i);
            // Reads the DATE criterion that the ribbon produced, clears it, then sets the same
            // choice on the bar. The two must give the same criterion, the ribbon combo must
            // follow the bar, and the criterion must not be the default one.
            String fromRibbon = bar().getValues().get(CriteriaField.DATE.ordinal());
            choose(band.dateCombo, 0);
            choose(bar().getDateCombo(true), i);
            assertEquals(i, band.dateCombo.getSelectedIndex());
            assertEquals(fromRibbon, bar().getValues().get(CriteriaField.DATE.ordinal()), "date choice " + i);
            assertFalse(AppState.getDocument().isDefaultCriteria(fromRibbon), "date choice " + i);
            choose(bar().getDateCombo(true), 0);
        }
    }

    @Test
    @Order(4)
    void backAndForwardThroughTheFilterHistory() throws Exception {
        // Each filter change adds a history entry, so back returns to the unfiltered list and
        // forward to the filter again.
        choose(band.statusCombo, 4);
        assertEquals(names("Done"), onEdt(RibbonTest::rows));
        assertTrue(ribbon.backButton.isEnabled());
        click(ribbon.backButton);
        assertEquals(0, band.statusCombo.getSelectedIndex());
        assertEquals(6, onEdt(RibbonTest::rows).size());
        assertTrue(ribbon.forwardButton.isEnabled());
        click(ribbon.forwardButton);
        assertEquals(4, band.statusCombo.getSelectedIndex());
        assertEquals(names("Done"), onEdt(RibbonTest::rows));
        // another page and back to the plain task list: back walks the grid page, the filtered and the plain list
        Set<String> every = names("Done", "Phase", "Build", "Test", "Late", "Review");
        // Grid, then home, add two more entries; home shows the task list without the filter.
        click(band.gridButton);
        click(band.homeButton);
        assertEquals(0, band.statusCombo.getSelectedIndex());
        click(ribbon.backButton);
        assertSame(AppState.gridPage, AppState.currentPage.getTop());
        click(ribbon.backButton);
        assertFiltered(4, names("Done"));
        click(ribbon.backButton);
        assertFiltered(0, every);
        click(ribbon.forwardButton);
        assertFiltered(4, names("Done"));
        click(ribbon.forwardButton);
        assertSame(AppState.gridPage, AppState.currentPage.getTop());
        click(ribbon.forwardButton);
        assertFiltered(0, every);
        assertFalse(ribbon.forwardButton.isEnabled(), "the last state reached");
        choose(band.typeCombo, 2); // a filter on the page shown: back to the page, forward to the filter
        click(ribbon.backButton);
        assertFiltered(0, every);
        click(ribbon.forwardButton);
        assertFiltered(0, names("Review"));
        choose(band.typeCombo, 0);
    }

    /**
     * Both the bar's and the ribbon's status combos must show the status, and the rows must match,
     * after each history step.
     */
    static void assertFiltered(int status, Set<String> rows) throws Exception {
        assertTrue(AppState.currentPage.getTop() instanceof TaskListTab);
        assertEquals(status, bar().getStatusCombo(true).getSelectedIndex());
        assertEquals(status, band.statusCombo.getSelectedIndex());
        assertEquals(rows, onEdt(RibbonTest::rows));
    }

    @Test
    @Order(5)
    void fileAndToolsPopupsOpenActAndClose() throws Exception {
        click(header(0));
        assertTrue(waitFor(() -> RibbonPopupButton.popupWindow != null && RibbonPopupButton.popupWindow.isShowing()));
        assertTrue(SwingUtilities.isDescendingFrom(ribbon.fileMenu, RibbonPopupButton.popupWindow));
        List<JButton> items = all(ribbon.fileMenu, JButton.class, new ArrayList<>());
        // The reference is kept to see a new document object appear after the reopen.
        Object document = AppState.getDocument();
        click(items.get(5)); // the first recent file: the plan itself
        assertNull(RibbonPopupButton.popupWindow, "choosing a recent file closes the popup");
        assertTrue(waitFor(() -> AppState.getDocument() != document && plan.getPath().equals(AppState.getFilePath())
                && AppState.currentPage.getTop() instanceof TaskListTab && rows().size() == 6));
        Thread.sleep(500);
        click(header(2));
        Window tools = waitFor(() -> RibbonPopupButton.popupWindow);
        assertTrue(SwingUtilities.isDescendingFrom(ribbon.toolsMenu, tools));
        click(ribbon.toolsMenu.taskPageButton); // the task page
        assertTrue(AppState.currentPage.getTop() instanceof TaskListTab);
        // The focus-loss event is dispatched directly, as a real focus change would deliver it,
        // and it must close and clear the popup.
        run(() -> tools.dispatchEvent(new WindowEvent(tools, WindowEvent.WINDOW_LOST_FOCUS)));
        assertFalse(tools.isShowing(), "focus loss closes the popup");
        assertNull(RibbonPopupButton.popupWindow);
    }

    @Test
    @Order(6)
    void searchesFromTheHeader() throws Exception {
        // The first text field in the header is the search field; header(5) is the search button.
        run(() -> all(ribbon.getHeaderPanel(), javax.swing.JTextField.class, new ArrayList<>()).get(0).setText("Review"));
        click(header(5));
        assertSame(AppState.searchPage, AppState.currentPage.getTop());
        click(band.homeButton);
    }

    @Test
    @Order(7)
    void setsTheDetailViewModeAndHidesTheBottomPanel() throws Exception {
        // Row 0 is made current and page 5 shown with a binding to it; the test expects this to
        // show the bottom detail panel. The width of 1900 keeps the mode combo in the band.
        run(() -> {
            frame.setSize(1900, 700); // wide enough that no group is folded
            frame.validate();
            AppState.getActivePage().setCurrentRow(0);
            AppState.showPage(5, new ProjectBinding(AppState.getActivePage(), 0));
        });
        assertTrue(AppState.isBottomShown());
        assertTrue(SpreadsheetRibbonPanel.hideDetailButton.isEnabled());
        // The mode combo is picked out as a three-item combo that is neither the level nor the
        // status combo.
        JComboBox modes = onEdt(() -> {
            for (JComboBox c : all(band, JComboBox.class, new ArrayList<>()))
                if (c.getItemCount() == 3 && c != band.levelCombo && c != band.statusCombo)
                    return c;
            return null;
        });
        // viewMode is a static field, read through reflection with get(null) after each choice.
        java.lang.reflect.Field mode = ActivityDetailPanel.class.getDeclaredField("viewMode");
        mode.setAccessible(true);
        for (ViewMode m : ViewMode.values()) {
            choose(modes, m.ordinal());
            assertEquals(m, mode.get(null));
        }
        // Hiding the detail panel must also disable its button.
        click(SpreadsheetRibbonPanel.hideDetailButton);
        assertFalse(AppState.isBottomShown());
        assertFalse(SpreadsheetRibbonPanel.hideDetailButton.isEnabled());
    }

    @Test
    @Order(8)
    void timelineSettingsInTheQuickPanel() throws Exception {
        // The listener records events in order. One click on show-today yields false, so it starts
        // checked, and the portrait click must be the only orientation event.
        List<Object> heard = new ArrayList<>();
        EventBus.getInstance().addSettingsListener(new SettingsListener() {
            public void setOrientation(Orientation o) {
                heard.add(o);
            }

            public void setShowToday(boolean b) {
                heard.add(b);
            }
        });
        click(band.timelineButton); // the timeline page
        assertTrue(ribbon.portraitRadio.isShowing(), "quick panel shown with the timeline");
        run(ribbon.portraitRadio::doClick);
        run(ribbon.showTodayCheck::doClick);
        assertEquals(List.of(Orientation.PORTRAIT, false), heard);
        // Posted with invokeLater so the test thread can look for the selection dialog while the
        // click may still be running.
        SwingUtilities.invokeLater(RibbonView.recordPickerButton::doClick);
        JDialog picker = waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof SelectionDialog && w.isShowing())
                    return (JDialog) w;
            return null;
        });
        run(picker::dispose);
        // Landscape is chosen again, so later tests and runs see the orientation as before.
        run(ribbon.landscapeRadio::doClick);
        click(band.homeButton);
        assertFalse(ribbon.portraitRadio.isShowing(), "quick panel hidden on other pages");
    }

    @Test
    @Order(9)
    void groupsFoldIntoDropdownsWhenNarrow() throws Exception {
        // At 700 wide, groups fold into RibbonPopupButtons. createPopupPanel on a folded button
        // takes its group out of the band, and showPopup shows it in the popup window.
        run(() -> {
            frame.setExtendedState(Frame.NORMAL);
            frame.setSize(700, 600);
            frame.validate();
        });
        List<RibbonPopupButton> folded = onEdt(() -> all(band, RibbonPopupButton.class, new ArrayList<>()));
        assertFalse(folded.isEmpty());
        BasePanel group = folded.get(0).createPopupPanel();
        assertNotSame(band, group.getParent(), "a folded group leaves the band");
        run(() -> folded.get(0).showPopup(folded.get(0).getLocationOnScreen()));
        assertTrue(SwingUtilities.isDescendingFrom(group, RibbonPopupButton.popupWindow), "the group opens in its dropdown");
        // Focus loss closes the dropdown before the window is widened again, and at 1900 wide no
        // fold buttons remain and the group is back in the band.
        run(() -> RibbonPopupButton.popupWindow.dispatchEvent(
                new WindowEvent(RibbonPopupButton.popupWindow, WindowEvent.WINDOW_LOST_FOCUS)));
        run(() -> {
            frame.setSize(1900, 700);
            frame.validate();
        });
        assertTrue(onEdt(() -> all(band, RibbonPopupButton.class, new ArrayList<>()).isEmpty()));
        assertSame(band, group.getParent(), "the group is back in the band");
    }

    @Test
    @Order(10)
    void windowHeaderButtons() throws Exception {
        // The listeners are called directly with a null event. Only the ICONIFIED bit is checked,
        // since other state bits may be set as well.
        run(() -> new MinimizeButtonListener(ribbon).actionPerformed(null));
        assertEquals(Frame.ICONIFIED, frame.getExtendedState() & Frame.ICONIFIED);
        run(() -> frame.setExtendedState(Frame.NORMAL));
        if (frame.getToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH)) {
            run(() -> new MaximizeButtonListener(ribbon).actionPerformed(null));
            assertEquals(Frame.MAXIMIZED_BOTH, frame.getExtendedState() & Frame.MAXIMIZED_BOTH);
            Component head = ribbon.getHeaderPanel();
            // A MOUSE_CLICKED event at (5, 5) with a click count of 2 on the header must take the
            // window out of the maximised state.
            run(() -> head.dispatchEvent(new MouseEvent(head, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
            assertEquals(0, frame.getExtendedState() & Frame.MAXIMIZED_BOTH, "double-click restores");
        }
        // The location is set so the test can check that the exit listener stores it in the
        // preferences.
        run(() -> frame.setLocation(140, 110));
        SecurityManager old = System.getSecurityManager();
        try {
            // checkExit throws, so System.exit in the exit listener is stopped by an exception;
            // checkPermission allows every other action. The listener runs inside run, so the exit
            // is tried on the event thread.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkExit(int status) {
                    throw new SecurityException("exit " + status);
                }

                @Override
                public void checkPermission(java.security.Permission perm) {
                }
            });
            run(() -> assertThrows(SecurityException.class,
                    () -> new ExitButtonListener(ribbon).actionPerformed(new ActionEvent(ribbon, 0, ""))));
        } catch (UnsupportedOperationException e) {
            return; // a JDK without a security manager: the exit cannot be stopped here
        } finally {
            // The old security manager is always put back, even when the exit check fails.
            System.setSecurityManager(old);
        }
        assertEquals(140.0, Preferences.windowX().getValue(), "the window's place is kept on close");
        assertEquals(110.0, Preferences.windowY().getValue());
    }

    @Test
    void bothGraphNodesPaintAndHitTestThroughTheOneBase() {
        // Both node classes get the same content. Each is sized to its own size and extent,
        // painted into an image, hit-tested at its centre (inside) and at (1, 1) (outside), and
        // must be 267 wide.
        GraphNodeContent item = new GraphNodeContent("Build", 50, "1", "2", "3", "4");
        GraphView view = new GraphView();
        view.initialize();
        for (GraphNode node : new GraphNode[] {new SummaryTaskNode(item, view), new TaskNode(item, view)}) {
            node.setSize(node.getNodeSize(), node.getNodeExtent());
            BufferedImage image = new BufferedImage(node.getNodeSize(), node.getNodeExtent(), BufferedImage.TYPE_INT_ARGB);
            node.paint(image.getGraphics());
            assertTrue(node.containsPoint(node.getNodeSize() / 2, node.getNodeExtent() / 2), node.getClass().getName());
            assertFalse(node.containsPoint(1, 1), node.getClass().getName());
            assertEquals(267, node.getNodeSize());
        }
    }
}
