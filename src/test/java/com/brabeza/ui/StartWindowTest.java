/*
 * Drives the program's main window through a fixed order of tests that share static state. Setup
 * writes a three-task plan and a truncated XML file into a temporary folder and opens the window
 * without a path. Test 1 answers the start-up file chooser with the good plan and records the tab
 * count, which test 2 relies on after refusing the broken file. Test 3 exports through a save
 * chooser and rereads the result, and test 4 checks that window bounds survive a reload of the
 * settings. Every check of Swing state runs on the event thread through onEdt or the polling
 * waitFor.
 */
package com.brabeza.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.mpxj.ProjectFile;
import org.mpxj.Task;
import org.mpxj.reader.UniversalProjectReader;
import org.mpxj.writer.FileFormat;
import org.mpxj.writer.UniversalProjectWriter;

/** The start behind the licence check: the window as TryWindow (= main after the check) builds it, under Xvfb. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartWindowTest {
    @TempDir
    static Path dir;
    static File good, bad, base;
    /**
     * The window shared by all tests, disposed once after the last one.
     */
    static JFrameRibbonTest frame;
    /**
     * Tab count after the first load, compared in test 2 to show that reloading adds no tabs.
     */
    static int tabCount;

    @BeforeAll
    static void start() throws Exception {
        base = dir.resolve("base").toFile();
        AppState.programFolder = base.getPath();
        Preferences.file = null;
        Preferences.reload();
        ProjectFile pf = new ProjectFile();
        for (String name : new String[]{"Design", "Build", "Test"}) {
            Task t = pf.addTask();
            t.setName(name);
            // Each task spans today at 8:00 to two days later at 17:00, so the plan is valid
            // whatever the run date.
            t.setStart(LocalDate.now().atTime(8, 0));
            t.setFinish(LocalDate.now().plusDays(2).atTime(17, 0));
        }
        good = dir.resolve("Plan.xml").toFile();
        new UniversalProjectWriter(FileFormat.MSPDI).write(pf, good.getPath());
        bad = dir.resolve("Broken.xml").toFile();
        // Unclosed elements make this file unreadable as a plan, so opening it must fail.
        Files.writeString(bad.toPath(), "<Project><Tasks><Task>");
        // No path is given, so a file chooser appears at start, which test 1 answers with
        // choose(good).
        frame = TryWindow.open(null);
    }

    @AfterAll
    static void end() throws Exception {
        onEdt(() -> {
            frame.dispose();
            return null;
        });
    }

    static <T> T onEdt(Supplier<T> s) throws Exception {
        AtomicReference<T> r = new AtomicReference<>();
        // invokeAndWait blocks until the supplier has run on the event thread; the AtomicReference
        // carries its result back to the calling thread.
        SwingUtilities.invokeAndWait(() -> r.set(s.get()));
        return r.get();
    }

    static <T> T waitFor(Supplier<T> s) throws Exception {
        // Polls every 100 ms for up to 30 s; each poll runs on the event thread.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            T v = onEdt(s);
            // Null and Boolean.FALSE both mean not yet, so a boolean condition comes back as TRUE
            // and can be passed straight to assertTrue.
            if (v != null && !Boolean.FALSE.equals(v))
                return v;
        }
        return fail("timed out");
    }

    /**
     * Depth-first search that returns the first match, c itself included, or null when nothing
     * matches.
     */
    static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c))
            return type.cast(c);
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents()) {
                T t = find(k, type);
                if (t != null)
                    return t;
            }
        return null;
    }

    static <T> T shown(Class<T> type) {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof JDialog && find(w, type) != null)
                return find(w, type);
        return null;
    }

    static void choose(File file) throws Exception {
        JFileChooser chooser = waitFor(() -> shown(JFileChooser.class));
        onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
    }

    /**
     * True only once the three rows of the task page show and the load lock has its single permit
     * back, meaning the load has finished.
     */
    static boolean tasksShown() {
        return AppState.getDocument() != null && !AppState.tabs.isEmpty() && AppState.currentPage.getTop() instanceof TaskListTab
                && AppState.getActivePage().getView().getRowCount() >= 3 && frame.loadLock.availablePermits() == 1;
    }

    @Test
    @Order(1)
    void opensTheFileChosenAtStart() throws Exception {
        assertNotNull(UIManager.getLookAndFeel());
        assertTrue(frame.isShowing());
        assertTrue(SwingUtilities.isDescendingFrom(AppState.mainPanel, JFrameRibbonTest.ribbon), "page area in the ribbon");
        choose(good);
        assertTrue(waitFor(StartWindowTest::tasksShown));
        // the load ends after the rows show: the busy cursor goes once it has ended
        assertTrue(waitFor(() -> frame.getCursor().getType() == Cursor.DEFAULT_CURSOR));
        assertEquals(good.getPath(), AppState.getFilePath());
        assertNotNull(AppState.getSession(), "search session made with the document");
        // the search page without rows is refused, the task page stays
        ProjectAware before = AppState.currentPage.getTop();
        onEdt(() -> {
            // Page 7 is asked for with no rows and must be refused.
            AppState.showPage(7, null);
            return null;
        });
        assertSame(before, AppState.currentPage.getTop());
        assertTrue(Files.readString(base.toPath()).length() > 0, "log written to Environment.getLogFilePath()");
        tabCount = AppState.tabs.size();
    }

    @Test
    @Order(2)
    void refusesABadFileAndStaysUsable() throws Exception {
        // validateFile hands the path on unchanged; the broken content only fails later, in
        // openFile.
        assertEquals(bad.getPath(), frame.validateFile(bad.getPath()), "path handed on in its own case");
        onEdt(() -> {
            AppState.getMenus().openFile(bad.getPath());
            return null;
        });
        JOptionPane message = waitFor(() -> shown(JOptionPane.class));
        assertNotEquals(JOptionPane.PLAIN_MESSAGE, message.getMessageType(), "the program's failure message");
        onEdt(() -> {
            SwingUtilities.getWindowAncestor(message).dispose();
            return null;
        });
        // After the failure the busy cursor is gone and no file path remains set.
        assertTrue(waitFor(() -> frame.getCursor().getType() == Cursor.DEFAULT_CURSOR && AppState.getFilePath() == null));
        assertTrue(frame.isShowing() && frame.isEnabled());
        // The old document is kept so the reload can be shown to build a new one.
        Object before = AppState.getDocument();
        onEdt(() -> {
            AppState.getMenus().openFile(good.getPath());
            return null;
        });
        assertTrue(waitFor(() -> good.getPath().equals(AppState.getFilePath()) && AppState.getDocument() != before && tasksShown()));
        assertEquals(tabCount, AppState.tabs.size(), "tabs made once per load");
    }

    @Test
    @Order(3)
    void exportsTheDocumentAndReadsItBack() throws Exception {
        File out = dir.resolve("Export.xml").toFile();
        // invokeLater, because the modal save chooser keeps exportFile from returning until
        // choose() closes it on this thread's behalf.
        SwingUtilities.invokeLater(Environment::exportFile);
        choose(out);
        assertTrue(waitFor(() -> out.length() > 0));
        List<String> names = new ArrayList<>();
        for (Task t : new UniversalProjectReader().read(out).getTasks())
            names.add(t.getName());
        assertTrue(names.containsAll(List.of("Design", "Build", "Test")), names.toString());
    }

    @Test
    @Order(4)
    void keepsWindowBoundsInTheSettingsFile() throws Exception {
        onEdt(() -> {
            // Extended state 0 leaves maximised mode, so setBounds takes effect and is written to
            // the settings.
            frame.setExtendedState(0);
            frame.setBounds(120, 90, 900, 640);
            return null;
        });
        assertTrue(waitFor(() -> Preferences.windowWidth().getValue() == 900.0 && Preferences.windowX().getValue() == 120.0
                && Preferences.windowY().getValue() == 90.0));
        assertTrue(Preferences.file.isFile());
        Rectangle bounds = onEdt(() -> { // on the event thread, so no late move event of the window writes in between
            Preferences.windowWidth().setValue(700.0);
            Preferences.windowY().setValue(60.0);
            Preferences.reload(); // as at a new start: the values come from the file
            frame.restoreBounds();
            return frame.getBounds();
        });
        // x 120 and height 640 come from the bounds set above, while y 60 and width 700 come from
        // setValue, so those values survive reload().
        assertEquals(new Rectangle(120, 60, 700, 640), bounds);
    }
}
