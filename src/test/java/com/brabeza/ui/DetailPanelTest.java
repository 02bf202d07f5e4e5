/*
 * Drives the running application window on small MPXJ schedules: the activity detail panel with
 * its labels, its resource, predecessor, successor and critical tables and its back and forward
 * steps, clicks that jump to a task or a resource page, subprojects merged by a double click, task
 * annotations and the progress-update tab. A static temporary folder holds the files; start writes
 * the base plan and opens TryWindow once, and open reloads the plan before each test through the
 * program's own loader. Private fields of the UI classes are read by reflection, and UI state is
 * touched only through edt calls or invokeLater.
 */
package com.brabeza.ui;

import static com.brabeza.ui.PrintTest.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mpxj.ProjectFile;
import org.mpxj.Relation;
import org.mpxj.RelationType;
import org.mpxj.Resource;
import org.mpxj.Task;
import org.mpxj.TimeUnit;
import org.mpxj.writer.FileFormat;
import org.mpxj.writer.UniversalProjectWriter;

import com.brabeza.Record;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;

/** The detail panel, annotations and the progress-update tab, on a schedule written by MPXJ. */
class DetailPanelTest {
    @TempDir
    static Path dir;
    static Path file;

    @BeforeAll
    static void start() throws Exception {
        ProjectFile pf = new ProjectFile();
        pf.getProjectProperties().setProjectTitle("Plan");
        Resource res = pf.addResource();
        res.setName("Res");
        Task a = pf.addTask();
        a.setName("Alpha");
        // Only Alpha is critical, and Alpha, Beta and Gamma form a finish-to-start chain, so Beta
        // has one predecessor and one successor.
        a.setCritical(true);
        Task b = pf.addTask();
        b.setName("Beta");
        b.setNotes("beta notes");
        b.setPercentageComplete(50);
        // An absolute path to a file created below, so the notes popup can offer it by the name
        // att.txt.
        b.setHyperlinkAddress(dir.resolve("att.txt").toString());
        Task c = pf.addTask();
        c.setName("Gamma");
        for (Task t : new Task[]{a, b, c}) {
            t.setStart(LocalDateTime.of(2024, 1, 1, 8, 0));
            t.setFinish(LocalDateTime.of(2024, 1, 2, 17, 0));
            t.setDuration(org.mpxj.Duration.getInstance(2, TimeUnit.DAYS));
        }
        b.addPredecessor(new Relation.Builder().predecessorTask(a).type(RelationType.FINISH_START));
        c.addPredecessor(new Relation.Builder().predecessorTask(b).type(RelationType.FINISH_START));
        b.addResourceAssignment(res).setUnits(100);
        file = dir.resolve("plan.xml");
        new UniversalProjectWriter(FileFormat.MSPDI).write(pf, file.toFile());
        Files.writeString(dir.resolve("att.txt"), "x");
        // The program folder lies inside the temporary one, and Preferences reload with no
        // settings file.
        AppState.programFolder = dir.resolve("base").toString();
        Preferences.file = null;
        Preferences.reload();
        // TryWindow.open returns the frame, and loaded(null) waits until its first load is done.
        frame = TryWindow.open(file.toString());
        loaded(null);
    }

    /**
     * Set once in start and used by open and the other loaders to restart loading.
     */
    static JFrameRibbonTest frame;

    /**
     * Polls every 100 ms for up to 300 rounds, about 30 seconds: the document must differ from
     * before, the load lock must have its one permit back, the current page's top must be the task
     * list, and that list must show 3 rows. Each schedule opened here therefore has three rows
     * before any merge.
     */
    static void loaded(Object before) throws Exception {
        for (int i = 0; i < 300; i++, Thread.sleep(100))
            if (edt(() -> AppState.getDocument() != before && frame.loadLock.availablePermits() == 1
                    && AppState.currentPage.getTop() instanceof TaskListTab && tab().getView().getRowCount() == 3)) return;
        throw new AssertionError("file not loaded");
    }

    /** Opens the file anew, as the program's loader does. */
    @BeforeEach
    void open() throws Exception {
        // Keeping the old document lets loaded wait for a new one instead of accepting the one
        // already shown.
        Object before = edt(AppState::getDocument);
        edt(() -> {
            AppState.filePath = file.toString();
            frame.startLoading();
            return null;
        });
        loaded(before);
        // Every test starts on page 0, the page later tests also use to return to the task list.
        edt(() -> { AppState.showPage(0, null); return null; });
    }

    // --- helpers ---

    @SuppressWarnings("unchecked")
    static <T> T get(Class<?> c, String name) throws Exception {
        // getDeclaredField sees only fields declared in c itself, and the unchecked cast lets the
        // caller choose the type; a wrong choice fails with ClassCastException at the call.
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(null);
    }

    static JButton button(String name) throws Exception {
        java.lang.reflect.Field f = AnnotationDialog.class.getDeclaredField(name);
        f.setAccessible(true);
        // The named button field of the current AnnotationDialog.instance.
        return (JButton) f.get(get(AnnotationDialog.class, "instance"));
    }

    static String text(String label) throws Exception {
        return edt(() -> ((JLabel) get(ActivityDetailPanel.class, label)).getText());
    }

    static TaskListTab tab() {
        // The active page, cast to TaskListTab by the generic return type.
        return AppState.getActivePage();
    }

    /** Opens the detail panel on the task at the row, as the Alt-click on a cell does. */
    static void showTask(int row) throws Exception {
        // The row is made current before page 5 opens, so the panel and the list agree on the
        // task.
        edt(() -> {
            tab().setCurrentRow(row);
            AppState.showPage(5, new ProjectBinding(tab(), row));
            return null;
        });
    }

    static int rowOf(String name) throws Exception {
        // Makes each row current in turn while reading column 1, so the matching row stays
        // selected; when no name matches, the last row stays selected and -1 comes back.
        return edt(() -> {
            for (int i = 0; i < tab().getView().getRowCount(); i++) {
                tab().setCurrentRow(i);
                if (name.equals(tab().getCurrentEntry().getValue(1))) return i;
            }
            return -1;
        });
    }

    static void click(String table, int row) throws Exception {
        edt(() -> {
            JTable t = get(ActivityDetailPanel.class, table);
            // A negative row aims five pixels below the last row, otherwise just inside the row's
            // column 1 cell; the listeners are called directly with one click, so no real mouse is
            // needed.
            Rectangle r = row < 0 ? new Rectangle(0, t.getRowCount() * t.getRowHeight() + 5, 1, 1) : t.getCellRect(row, 1, true);
            for (java.awt.event.MouseListener l : t.getMouseListeners())
                l.mouseClicked(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 1, r.y + 1, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    static <T extends Window> T waitFor(Class<T> type) throws Exception {
        // At most 100 rounds of 100 ms, then it fails naming the type.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing()) return type.cast(w);
            Thread.sleep(100);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static void waitHidden(Window w) throws Exception {
        // After at most ten seconds, an empty edt call runs before the caller goes on.
        for (int i = 0; i < 100 && w.isShowing(); i++) Thread.sleep(100);
        edt(() -> null);
    }

    static List<Component> all(Container c, Class<?> type) {
        // The same depth-first walk as DatesTest.find, collecting every component of the given
        // type.
        List<Component> out = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) out.add(k);
            if (k instanceof Container) out.addAll(all((Container) k, type));
        }
        return out;
    }

    /** Picks the annotation command from the task row's popup and drives its dialog. */
    static void annotate(String task, Callable<Object> inDialog) throws Exception {
        int row = rowOf(task);
        // A right press on column 2 with the popup flag set opens the row's popup, and its first
        // item, the annotation command, is clicked in the same queued task, read as the first
        // element of the menu selection path.
        SwingUtilities.invokeLater(() -> {
            JTable t = tab().getView();
            Rectangle rc = t.getCellRect(row, 2, true);
            for (java.awt.event.MouseListener l : t.getMouseListeners())
                l.mousePressed(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, 0, rc.x + 1, rc.y + 1, 1, true, MouseEvent.BUTTON3));
            ((JMenuItem) ((JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0]).getComponent(0)).doClick();
        });
        // inDialog runs while the dialog is shown; waitHidden then waits for it to close.
        AnnotationDialog d = waitFor(AnnotationDialog.class);
        edt(inDialog);
        waitHidden(d);
    }

    static Annotation annotationOf(String task) throws Exception {
        int row = rowOf(task);
        // Annotations are found by the task item's unique ID; null means there is none.
        return edt(() -> { tab().setCurrentRow(row); return AnnotationsUtils.findAnnotation(tab().getCurrentEntry().getItem().getUniqueID()); });
    }

    static void okWith(String comment) throws Exception {
        ((JTextArea) get(AnnotationDialog.class, "commentArea")).setText(comment);
        // Called inside inDialog: the comment is set first, then OK stores it.
        button("okButton").doClick();
    }

    /** Opens the plan, whose row "Sub" is a subproject of the other file, and merges that file with a double click on the row's name. */
    static void openMerged(ProjectFile plan, ProjectFile sub) throws Exception {
        new UniversalProjectWriter(FileFormat.MSPDI).write(sub, dir.resolve("sub.xml").toFile());
        // Only the row named Sub gets the subproject path; the plan is then written and loaded
        // like any other file.
        for (Task t : plan.getTasks()) if ("Sub".equals(t.getName())) t.setSubprojectFile(dir.resolve("sub.xml").toString());
        new UniversalProjectWriter(FileFormat.MSPDI).write(plan, dir.resolve("merged.xml").toFile());
        Object before = edt(AppState::getDocument);
        edt(() -> { AppState.filePath = dir.resolve("merged.xml").toString(); frame.startLoading(); return null; });
        loaded(before);
        int subRow = rowOf("Sub");
        edt(() -> {
            JTable t = tab().getView();
            Rectangle r = t.getCellRect(subRow, 2, true);
            // A two-click event dispatched on the Sub row's column 2 cell merges the subproject
            // under that row.
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 1, r.y + 1, 2, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    /** The first column of the resource page, which lists each resource with its tasks. */
    static List<Object> resourcePage() throws Exception {
        return edt(() -> {
            JTable table = AppState.resourcePage.getTable();
            List<Object> names = new ArrayList<>();
            // Column 0 of every row, so resource names and task names come back in one list in
            // table order.
            for (int row = 0; row < table.getRowCount(); row++) names.add(table.getValueAt(row, 0));
            return names;
        });
    }

    // --- jobs ---

    @Test
    void selectTaskShowsItsDetailsTablesAndSteps() throws Exception {
        // Beta's first resource is Res and its predecessor Alpha, both read from column 1 of their
        // tables.
        showTask(rowOf("Beta"));
        assertEquals("Beta", text("nameLabel"));
        assertEquals("50", text("percentLabel"));
        assertFalse(text("durationLabel").isEmpty());
        JTable res = get(ActivityDetailPanel.class, "resourcesTable");
        JTable pred = get(ActivityDetailPanel.class, "predecessorsTable");
        assertEquals("Res", res.getValueAt(0, 1));
        assertEquals("Alpha", pred.getValueAt(0, 1));
        // Switching the view mode puts the successor table into the detail panel, where it shows
        // Gamma.
        edt(() -> { ActivityDetailPanel.setViewMode(ViewMode.SUCCESSOR_PREDECESSOR); return null; });
        JTable succ = get(ActivityDetailPanel.class, "successorsTable");
        assertTrue(SwingUtilities.isDescendingFrom(succ, get(ActivityDetailPanel.class, "detailPanel")));
        assertEquals("Gamma", succ.getValueAt(0, 1));
        edt(() -> { ActivityDetailPanel.setViewMode(ViewMode.CRITICAL_PREDECESSOR); return null; });
        JTable crit = get(ActivityDetailPanel.class, "criticalTable");
        // In critical mode the critical table shows one row.
        assertEquals(1, crit.getRowCount());

        // Forward steps on to Gamma and back returns to Beta.
        edt(() -> { ((JButton) get(ActivityDetailPanel.class, "forwardButton")).doClick(); return null; });
        assertEquals("Gamma", text("nameLabel"));
        edt(() -> { ((JButton) get(ActivityDetailPanel.class, "backButton")).doClick(); return null; });
        assertEquals("Beta", text("nameLabel"));
    }

    @Test
    void clickOnRowsOpensResourceOrSelectsTask() throws Exception {
        showTask(rowOf("Beta"));
        // A predecessor row selects its task both in the panel and as the task list's current
        // entry.
        click("predecessorsTable", 0);
        assertEquals("Alpha", text("nameLabel"));
        assertEquals("Alpha", edt(() -> tab().getCurrentEntry().getValue(1)));
        showTask(rowOf("Beta"));
        click("successorsTable", 0); // the id sits in column 3, as in the other tables
        assertEquals("Gamma", text("nameLabel"));
        click("predecessorsTable", -1); // below the last row: nothing
        assertEquals("Gamma", text("nameLabel"));
        showTask(rowOf("Beta"));
        JTable res = get(ActivityDetailPanel.class, "resourcesTable");
        // The resource id is read from model column 3 before the click, which opens page type 2 at
        // the bottom showing just that id.
        Object resourceId = res.getModel().getValueAt(0, 3);
        click("resourcesTable", 0); // the resource's page opens below the tasks
        assertEquals(2, edt(() -> AppState.currentPage.getBottom().getType()));
        assertEquals(List.of(resourceId), AppState.currentPage.getBottomData());
    }

    @Test
    void linkRowsOfAMergedTaskSelectTheTaskTheyName() throws Exception {
        ProjectFile sub = new ProjectFile(), plan = new ProjectFile();
        // The three sub tasks are chained 1 to 2 to 3 with the first one critical, while the
        // plan's own three rows include Sub.
        for (String name : new String[]{"Wire desks", "Paint walls", "Hang pictures"}) sub.addTask().setName(name);
        for (String name : new String[]{"Move office", "Pack boxes", "Sub"}) plan.addTask().setName(name);
        for (ProjectFile pf : new ProjectFile[]{sub, plan}) for (Task t : pf.getTasks()) t.setStart(LocalDateTime.of(2024, 1, 1, 8, 0));
        sub.getTaskByID(1).setCritical(true);
        for (int id = 2; id <= 3; id++)
            sub.getTaskByID(id).addPredecessor(new Relation.Builder().predecessorTask(sub.getTaskByID(id - 1)).type(RelationType.FINISH_START));
        openMerged(plan, sub);
        for (String[] link : new String[][]{{"predecessorsTable", "Wire desks"}, {"criticalTable", "Wire desks"}, {"successorsTable", "Hang pictures"}}) {
            // Paint walls is selected again each round because the previous click moved to another
            // task.
            showTask(rowOf("Paint walls"));
            click(link[0], 0);
            assertEquals(link[1], text("nameLabel"), link[0]);
            // Checked both in the panel and in the list's current entry.
            assertEquals(link[1], edt(() -> tab().getCurrentEntry().getName()), link[0]);
        }
    }

    @Test
    void resourcesOfAMergedSubprojectKeepTheirOwnTasks() throws Exception {
        ProjectFile sub = new ProjectFile(), plan = new ProjectFile();
        Resource zed = sub.addResource(), alice = plan.addResource(); // both with unique id 1
        zed.setName("Zed");
        alice.setName("Alice");
        for (String name : new String[]{"Wiring", "Painting"}) sub.addTask().setName(name);
        for (String name : new String[]{"Survey", "Sub", "Handover"}) plan.addTask().setName(name);
        for (ProjectFile pf : new ProjectFile[]{sub, plan}) for (Task t : pf.getTasks()) t.setStart(LocalDateTime.of(2024, 1, 1, 8, 0));
        // Zed has both sub tasks; Alice has Survey and Handover, ids 1 and 3.
        for (Task t : sub.getTasks()) t.addResourceAssignment(zed);
        for (int id : new int[]{1, 3}) plan.getTaskByID(id).addResourceAssignment(alice);
        openMerged(plan, sub);
        edt(() -> { JFrameRibbonTest.ribbon.getTabPane().resourcesButton.doClick(); return null; });
        // The resource page lists each resource followed by its own tasks, and despite the shared
        // unique id Zed's tasks stay apart from Alice's.
        assertEquals(List.of("Alice", "Survey", "Handover", "Zed", "Wiring", "Painting"), resourcePage());
        List<Object> zedAlone = List.of("Zed", "Wiring", "Painting");
        edt(() -> { AppState.showPage(0, null); return null; });
        int wiring = rowOf("Wiring");
        edt(() -> { tab().openCell(wiring, 6); return null; }); // the resources cell, as Enter or an Alt-click opens it
        // From the Wiring row's resources cell, and again from the detail panel's resource table,
        // the page lists Zed with only its own tasks.
        assertEquals(zedAlone, resourcePage());
        showTask(rowOf("Wiring"));
        click("resourcesTable", 0);
        assertEquals(zedAlone, resourcePage());
    }

    @Test
    void blankRowAndTaskWithoutDatesShowNoDates() throws Exception {
        ProjectFile pf = new ProjectFile();
        // The second row gets a null name and setNull makes it a blank row; the third is manually
        // scheduled and has no dates.
        for (String name : new String[]{"Move day", null, "Placeholder"}) pf.addTask().setName(name);
        pf.getTaskByID(1).setStart(LocalDateTime.of(2024, 1, 1, 8, 0));
        pf.getTaskByID(1).setFinish(LocalDateTime.of(2024, 1, 2, 17, 0));
        pf.getTaskByID(2).setNull(true);
        pf.getTaskByID(3).setTaskMode(org.mpxj.TaskMode.MANUALLY_SCHEDULED);
        new UniversalProjectWriter(FileFormat.MSPDI).write(pf, dir.resolve("blank.xml").toFile());
        Object before = edt(AppState::getDocument);
        edt(() -> { AppState.filePath = dir.resolve("blank.xml").toString(); frame.startLoading(); return null; });
        loaded(before);
        // The panel is opened once; after that, plain selection changes must refresh it.
        showTask(0);
        String[] names = {"Move day", null, "Placeholder"};
        for (int row : new int[]{1, 2, 0}) { // a click on each row, with the detail panel shown
            edt(() -> { tab().getView().changeSelection(row, 1, false, false); return null; });
            assertEquals(names[row], text("nameLabel"));
            assertFalse(text("durationLabel").isEmpty());
            // For each row the duration shows text, while the blank row and the undated task show
            // neither start nor finish.
            if (row > 0) assertEquals("", text("startLabel") + text("finishLabel"));
        }
    }

    @Test
    void notesTabShowsCountAndNotesAndPopupOffersTheFile() throws Exception {
        showTask(rowOf("Beta"));
        JTextArea notes = get(ActivityDetailPanel.class, "notesArea");
        JTabbedPane tabs = get(ActivityDetailPanel.class, "tabbedPane");
        // Tab 1 is the notes tab, whose text starts with a count and ends with Beta's notes.
        edt(() -> { tabs.setSelectedIndex(1); return null; });
        String text = edt(notes::getText);
        assertTrue(text.startsWith("1 "), text);
        assertTrue(text.endsWith("beta notes"), text);
        edt(() -> {
            // The notes area's last mouse listener gets the right press, after which the popup is
            // the first element of the menu selection path.
            notes.getMouseListeners()[notes.getMouseListeners().length - 1].mousePressed(
                    new MouseEvent(notes, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 20, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        JPopupMenu menu = (JPopupMenu) path[0];
        assertSame(notes, menu.getInvoker()); // placed at the mouse, relative to the notes
        List<Component> items = all(menu, JMenuItem.class);
        assertTrue(items.get(items.size() - 1) instanceof JMenuItem);
        AbstractButton item = (AbstractButton) items.get(items.size() - 1);
        // The last item carries an ActionItem whose short description is the file name of Beta's
        // hyperlink.
        assertTrue(item.getAction() instanceof ActionItem);
        assertEquals("att.txt", item.getAction().getValue(javax.swing.Action.SHORT_DESCRIPTION));
        // Hiding the popup keeps it out of the next test.
        edt(() -> { menu.setVisible(false); return null; });
    }

    @Test
    void annotationAddShowEditDelete() throws Exception {
        annotate("Beta", () -> { okWith("first"); return null; });
        Annotation a = annotationOf("Beta");
        assertEquals("first", a.getComment());
        int row = rowOf("Beta");
        // Renders column 1 of Beta's row to read its tooltip, which carries the comment.
        JComponent cell = edt(() -> (JComponent) tab().getView().prepareRenderer(tab().getView().getCellRenderer(row, 1), row, 1));
        assertTrue(cell.getToolTipText().contains("first"));

        annotate("Beta", () -> { okWith("second"); return null; });
        // Editing keeps the same annotation id and replaces the comment.
        assertEquals(a.getId(), annotationOf("Beta").getId());
        assertEquals("second", annotationOf("Beta").getComment());

        // Delete asks for confirmation first; the loop waits up to five seconds for a window
        // holding a JOptionPane.
        annotate("Beta", () -> { button("deleteButton").doClick(); return null; });
        // the confirmation
        JOptionPane pane = null;
        for (int i = 0; i < 50 && pane == null; i++) {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !all((Container) w, JOptionPane.class).isEmpty()) pane = (JOptionPane) all((Container) w, JOptionPane.class).get(0);
            Thread.sleep(100);
        }
        assertNotNull(pane);
        JOptionPane p = pane;
        // Its first button confirms, and the pause plus the empty edt call let the deletion finish
        // before the check.
        edt(() -> { ((JButton) all(p, JButton.class).get(0)).doClick(); return null; });
        Thread.sleep(300);
        edt(() -> null);
        assertNull(annotationOf("Beta"));
    }

    @Test
    void closingTheDialogWithXDoesNothing() throws Exception {
        // After Beta gets a comment, closing Gamma's dialog with a window-closing event must leave
        // Gamma without one.
        annotate("Beta", () -> { okWith("kept"); return null; });
        annotate("Gamma", () -> {
            AnnotationDialog d = get(AnnotationDialog.class, "instance");
            d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        assertNull(annotationOf("Gamma"));
    }

    @Test
    void annotationsComeBackWhenTheFileIsOpenedAnew() throws Exception {
        annotate("Alpha", () -> { okWith("again"); return null; });
        // open reloads the schedule, and Alpha's annotation is read back.
        open();
        assertEquals("again", annotationOf("Alpha").getComment());
    }

    @Test
    void unreadableAnnotationFileMeansNone() throws Exception {
        // The annotations file is the schedule path plus .annotations.xml; content that is not XML
        // gives no annotations, yet the schedule still loads.
        Files.writeString(Path.of(file + ".annotations.xml"), "<not xml");
        open();
        assertNull(annotationOf("Alpha"));
        assertTrue(rowOf("Gamma") >= 0); // the document loaded
        // With the file removed Alpha again has none.
        Files.delete(Path.of(file + ".annotations.xml"));
        open();
        assertNull(annotationOf("Alpha"));
    }

    @Test
    void progressUpdateAsksSettingsThenWalksModesAndChecksSubmit() throws Exception {
        showTask(rowOf("Beta"));
        JTabbedPane tabs = get(ActivityDetailPanel.class, "tabbedPane");
        // The tab is selected through invokeLater because it opens the modal options dialog, which
        // would block an edt call.
        SwingUtilities.invokeLater(() -> tabs.setSelectedIndex(2));
        OptionsDialog options = waitFor(OptionsDialog.class); // the account settings are missing: their page
        assertTrue(edt(() -> SwingUtilities.isDescendingFrom(get(OptionsDialog.class, "pageAccount"), options)));
        // Closing the options dialog lets the panel go on to its three radio buttons.
        edt(() -> { options.dispatchEvent(new WindowEvent(options, WindowEvent.WINDOW_CLOSING)); return null; });
        waitHidden(options);
        ProgressUpdatePanel tp = get(ProgressUpdatePanel.class, "instance");
        List<Component> radios = edt(() -> all(tp, JRadioButton.class));
        assertEquals(3, radios.size());
        // The first choice plus apply leads to mode 1.
        edt(() -> {
            ((JRadioButton) radios.get(0)).doClick();
            ((JButton) get(ProgressUpdatePanel.class, "applyButton")).doClick();
            return null;
        });
        assertEquals(1, (int) get(ProgressUpdatePanel.class, "currentMode"));
        // mode 1: the to-date is typed into a date field, not a number-only one
        DateField second = get(ProgressUpdatePanel.class, "secondDateField");
        assertTrue(edt(() -> SwingUtilities.isDescendingFrom(second, tp)));
        // Back, then the second choice plus apply, leads to mode 2; the radio buttons are looked
        // up again after back.
        edt(() -> {
            ((JButton) get(ProgressUpdatePanel.class, "backButton")).doClick();
            ((JRadioButton) all(tp, JRadioButton.class).get(1)).doClick();
            ((JButton) get(ProgressUpdatePanel.class, "applyButton")).doClick();
            return null;
        });
        assertEquals(2, (int) get(ProgressUpdatePanel.class, "currentMode"));
        java.util.Date date = new java.util.GregorianCalendar(2024, 0, 2).getTime();
        // Typed in the format DateFormats.createDmyFormat gives.
        String typed = DateFormats.createDmyFormat().format(date);
        edt(() -> {
            ((DateField) get(ProgressUpdatePanel.class, "dateField")).setText(typed);
            ((JRadioButton) all(tp, JRadioButton.class).get(0)).doClick();
            ((NumberField) get(ProgressUpdatePanel.class, "amountField")).setText("150");
            ((JButton) get(ProgressUpdatePanel.class, "applyButton")).doClick();
            return null;
        });
        // not accepted: with the date pattern's letters hidden no typed date parses (ProgressUpdate's checks are tested below)
        assertEquals(2, (int) get(ProgressUpdatePanel.class, "currentMode"));
    }

    @Test
    void progressUpdateChecksItsValues() throws Exception {
        int row = rowOf("Beta");
        // The Record behind Beta's row, checked directly without the panel.
        Record beta = edt(() -> { tab().setCurrentRow(row); return tab().getCurrentEntry(); });
        ProgressUpdate t = new ProgressUpdate();
        t.setRecord(beta);
        t.setDate(new java.util.GregorianCalendar(2024, 0, 2).getTime());
        // 40 percent on a date one day after Beta's start gives no problems.
        t.setPercentComplete(40);
        assertTrue(t.validate(beta).isEmpty());
        assertTrue(t.getSummary().startsWith("Beta"));
        t.setPercentComplete(150);
        // An out-of-range percent comes back as the offending value in text.
        assertEquals(List.of("150"), t.validate(beta));
        t.setPercentComplete(40);
        t.setDate(new java.util.GregorianCalendar(2023, 0, 2).getTime()); // before the task's start
        // A date before the task's start yields exactly one problem.
        assertEquals(1, t.validate(beta).size());
    }
}
