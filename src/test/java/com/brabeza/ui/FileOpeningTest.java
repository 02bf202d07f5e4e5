/*
 * Drives the running application window through its start-up and file-opening paths, with real
 * project files written by MPXJ into a temporary folder. One window is opened on the plan before
 * every test, and the tests run in @Order because each works on the document and window the
 * earlier ones left: the second expands Sub, the third loads Roofing under Roof, and the fourth
 * replaces the document with External. Every check of Swing state runs on the event thread through
 * waitFor, which polls until the state appears or thirty seconds pass. Modal dialogs are started
 * with invokeLater or on a pool thread, so the test thread stays free to find and close them.
 */
package com.brabeza.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.mpxj.ProjectFile;
import org.mpxj.Task;
import org.mpxj.writer.FileFormat;
import org.mpxj.writer.UniversalProjectWriter;

import com.brabeza.Record;

/** The start: the licence check, opening files and linked subprojects, help, under Xvfb. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FileOpeningTest {
    @TempDir
    static Path dir;
    /**
     * plan links Sub to a written file and Roof to Missing.xml, which is never written; external
     * links Only to Gone.xml, also never written; other lives in a subfolder so a changed chooser
     * folder can be seen.
     */
    static File plan, sub, other, external;
    static JFrameRibbonTest frame;

    /**
     * Each argument is a task name, or "name=path" to make that task a linked subproject; only the
     * part between the first and second '=' is used as the link. Every task starts today at 08:00
     * and finishes tomorrow at 17:00.
     */
    static File write(String name, String... tasks) throws Exception {
        ProjectFile pf = new ProjectFile();
        for (String t : tasks) {
            Task task = pf.addTask();
            String[] nameAndLink = t.split("=");
            task.setName(nameAndLink[0]);
            task.setStart(LocalDate.now().atTime(8, 0));
            task.setFinish(LocalDate.now().plusDays(1).atTime(17, 0));
            if (nameAndLink.length > 1)
                task.setSubprojectFile(nameAndLink[1]);
        }
        File f = dir.resolve(name).toFile();
        new UniversalProjectWriter(FileFormat.MSPDI).write(pf, f.getPath());
        return f;
    }

    @BeforeAll
    static void start() throws Exception {
        // The program folder is set before the reload, so that the reload sees the temporary
        // folder.
        AppState.programFolder = dir.resolve("base").toString();
        Preferences.file = null;
        Preferences.reload();
        sub = write("Sub.xml", "Wiring", "Painting");
        Files.createDirectories(dir.resolve("elsewhere"));
        other = write("elsewhere/Other.xml", "Roofing");
        plan = write("Plan.xml", "Design", "Sub=" + sub.getPath(), "Roof=" + dir.resolve("Missing.xml"));
        external = write("External.xml", "Only=" + dir.resolve("Gone.xml"));
        frame = TryWindow.open(plan.getPath());
        // Loading is done once the document exists and loadLock has its single permit back.
        waitFor(() -> AppState.getDocument() != null && frame.loadLock.availablePermits() == 1);
    }

    interface Check {
        boolean ok() throws Exception;
    }

    /**
     * Polls every 100 ms for at most 30 s. The check runs on the event thread, so Swing state is
     * read where it is written. An exception from the check counts as not yet, and the one-element
     * array carries the answer out of the lambda.
     */
    static void waitFor(Check c) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            boolean[] r = new boolean[1];
            SwingUtilities.invokeAndWait(() -> {
                try {
                    r[0] = c.ok();
                } catch (Exception ignored) {
                }
            });
            if (r[0])
                return;
        }
        fail("timed out");
    }

    /**
     * Searches depth-first in component order and tests each child before its descendants, so the
     * first match in that order wins. Returns null when nothing matches.
     */
    static <T> T find(Container c, Class<T> type) {
        for (java.awt.Component k : c.getComponents()) {
            if (type.isInstance(k))
                return type.cast(k);
            T t = k instanceof Container ? find((Container) k, type) : null;
            if (t != null)
                return t;
        }
        return null;
    }

    /**
     * Scans every showing JDialog on each poll; when several hold the type, the last one scanned
     * wins.
     */
    static <T> T shown(Class<T> type) throws Exception {
        Object[] found = new Object[1];
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && find((JDialog) w, type) != null)
                    found[0] = find((JDialog) w, type);
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /**
     * Disposing the whole window lets a blocked modal call such as a JOptionPane return.
     */
    static void close(java.awt.Component c) throws Exception {
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(c).dispose());
    }

    /**
     * Returns the first record with that name, or null; records with a null name never match.
     */
    static Record row(String name) {
        for (Record r : AppState.getDocument().getRecords())
            if (name.equals(r.getName()))
                return r;
        return null;
    }

    @Test
    @Order(1)
    void licenceCheckRefusesWithoutKey() throws Exception {
        // as main() calls it: no data file can be found (its name is hidden), code 1, the dialog, false
        for (boolean eval : new boolean[] { false, true }) {
            // The check runs on a pool thread because it waits on its modal dialog; the test
            // thread finds that dialog and closes it, and only then is the result read.
            CompletableFuture<Boolean> check = CompletableFuture.supplyAsync(() -> Environment.checkStatus(eval, 0, true));
            JOptionPane dialog = shown(JOptionPane.class);
            assertEquals(JOptionPane.ERROR_MESSAGE, dialog.getMessageType());
            // Without the data file, the message carries (1), or (4) when eval is true.
            assertTrue(String.valueOf(dialog.getMessage()).contains(eval ? "(4)" : "(1)"));
            close(dialog);
            assertFalse(check.get(10, TimeUnit.SECONDS));
        }
        assertFalse(Environment.checkStatus(false, 2, false), "edition check: silent refusal");
        // data made without the product's key never matches (code 2), whatever its fields say
        assertFalse(LicenseFile.matches("9\n2999-01-01\n0\nAAAA", 0));
        assertTrue(LicenseFile.isExpired("9\n2000-01-01\n0\nAAAA"));
    }

    @Test
    @Order(2)
    void expandingASubprojectRowMergesItsFileUnderItOnce() throws Exception {
        // The record count is taken before expanding, so that a second merge would show up as more
        // than two extra rows.
        int before = AppState.getDocument().getRecords().size();
        Record link = row("Sub");
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 2; i++)
            SwingUtilities.invokeAndWait(() -> { // a double click on the row's name, as on a summary row
                TaskListTab tab = AppState.getActivePage();
                int at = 0;
                while (!"Sub".equals(tab.getRecords().recordAtView(at).getName()))
                    at++;
                Rectangle cell = tab.getView().getCellRect(at, 2, true);
                tab.getView().dispatchEvent(new MouseEvent(tab.getView(), MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 1, cell.y + 1, 2, false, MouseEvent.BUTTON1));
                if (shown.length() == 0) // the rows as the first click left them
                    for (int k = 0; k < tab.getView().getRowCount(); k++)
                        shown.append(k > 0 ? "," : "").append(tab.getRecords().recordAtView(k).getName());
            });
        // The file's two tasks appear straight under Sub, before Roof.
        assertEquals("Design,Sub,Wiring,Painting,Roof", shown.toString());
        assertTrue(AppState.isOpened(link));
        assertEquals(before + 2, AppState.getDocument().getRecords().size(), "merged once");
    }

    @Test
    @Order(3)
    void linkedSubprojectRowAsksForAMissingFile() throws Exception {
        Record link = row("Roof");
        boolean[] opened = { true };
        // Missing.xml does not exist, so the call returns false and a chooser comes up instead of
        // a load.
        SwingUtilities.invokeAndWait(() -> opened[0] = frame.openFileEntry(link));
        assertFalse(opened[0]);
        JFileChooser chooser = shown(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(other);
            chooser.approveSelection();
        });
        waitFor(() -> row("Roofing") != null && AppState.isOpened(link) && frame.loadLock.availablePermits() == 1);
        // Choosing a file in elsewhere stores that folder as the directory option.
        assertEquals(other.getParent(), Preferences.getDirectoryOption().getValue(), "chooser starts there next time");
    }

    @Test
    @Order(4)
    void closingThePromptForAnExternalFileLeavesTheWindowUsable() throws Exception {
        // Points the frame at External, whose only task links to the unwritten Gone.xml.
        AppState.filePath = external.getPath();
        frame.startLoading();
        JOptionPane question = shown(JOptionPane.class);
        // Answering yes to the question leads to a prompt for the missing file; the prompt may be
        // an AWT FileDialog or a JFileChooser in a JDialog.
        SwingUtilities.invokeAndWait(() -> question.setValue(JOptionPane.YES_OPTION));
        // the prompt for the missing file (native or Swing) closed with its window, no choice made
        Window[] prompt = new Window[1];
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && (w instanceof FileDialog || w instanceof JDialog && find((JDialog) w, JFileChooser.class) != null))
                    prompt[0] = w;
            return prompt[0] != null;
        });
        SwingUtilities.invokeAndWait(() -> prompt[0].dispose());
        // Dismissing the prompt with no choice must still finish the load: the permit comes back,
        // the task Only is present, the cursor is reset and the frame is enabled.
        waitFor(() -> frame.loadLock.availablePermits() == 1 && row("Only") != null);
        assertEquals(Cursor.DEFAULT_CURSOR, frame.getCursor().getType());
        assertTrue(frame.isEnabled());
    }

    @Test
    @Order(5)
    void resolvesAShellLinkToItsTarget() throws Exception {
        byte[] target = (sub.getPath() + "\0").getBytes("ISO-8859-1");
        // Builds a little-endian link file in memory whose target string is the Sub path, ended by
        // NUL.
        ByteBuffer b = ByteBuffer.allocate(0x4C + 28 + target.length + 1).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0, 0x4C).putInt(4, 0x00021401).putLong(12, 0x46000000000000C0L).putInt(0x14, 2);
        b.putInt(0x4C, 28 + target.length + 1).putInt(0x4C + 4, 28).putInt(0x4C + 8, 1)
                .putInt(0x4C + 16, 28).putInt(0x4C + 24, 28 + target.length);
        b.position(0x4C + 28);
        b.put(target);
        File lnk = dir.resolve("Sub.lnk").toFile();
        Files.write(lnk.toPath(), b.array());
        assertEquals(sub.getPath(), frame.validateFile(lnk.getPath()));
        // A path that is not a link comes back unchanged.
        assertEquals(plan.getPath(), frame.validateFile(plan.getPath()), "other files are taken as they are");
    }

    @Test
    @Order(6)
    void helpHandsItsTargetToThePlatformOpener() throws Exception {
        // the help target (hidden) can't be opened here: the opener says so and the user is told
        SwingUtilities.invokeLater(() -> new HelpAction(AppState.getMenus()).actionPerformed(new ActionEvent(frame, 0, null)));
        JOptionPane warning = shown(JOptionPane.class);
        assertEquals(JOptionPane.WARNING_MESSAGE, warning.getMessageType());
        close(warning);
    }

    @Test
    @Order(7)
    void inputDialogShowsItsWarningAgain() throws Exception {
        // labels[0] holds the message panel's component count without the warning, and labels[1]
        // holds it with the warning.
        int[] labels = new int[2];
        for (int i = 0; i < 2; i++) {
            boolean warn = i == 1;
            // The first call has warn false and the second true, so the test also checks the
            // warning is not already present from a prior call.
            SwingUtilities.invokeLater(() -> InputDialog.show(frame, warn, true));
            JButton anyButton = shown(JButton.class);
            JDialog d = (JDialog) SwingUtilities.getWindowAncestor(anyButton);
            SwingUtilities.invokeAndWait(() -> {
                Container content = d.getContentPane();
                assertEquals(2, content.getComponentCount(), "message and button panels once each");
                JPanel message = (JPanel) content.getComponent(0);
                labels[warn ? 1 : 0] = message.getComponentCount();
                Container buttons = (Container) content.getComponent(1);
                ((JButton) buttons.getComponent(buttons.getComponentCount() - 1)).doClick();
            });
            waitFor(() -> !d.isShowing());
            assertEquals(2, InputDialog.result, "last button cancels");
        }
        assertEquals(labels[0] + 1, labels[1], "warning shown on the second call");
    }

    /** Closed with the window's X, the dialog cancels instead of keeping the result of the OK before. */
    @Test
    @Order(7)
    void inputDialogClosedWithXCancels() throws Exception {
        // First round: OK through the default button gives 1. Second round: a WINDOW_CLOSING event
        // must give 2, not the 1 left from before.
        for (int i = 0; i < 2; i++) {
            boolean ok = i == 0;
            SwingUtilities.invokeLater(() -> InputDialog.show(frame, false, true));
            JDialog d = (JDialog) SwingUtilities.getWindowAncestor(shown(JButton.class));
            SwingUtilities.invokeAndWait(() -> {
                if (ok)
                    d.getRootPane().getDefaultButton().doClick();
                else
                    d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
            });
            waitFor(() -> !d.isShowing());
            assertEquals(ok ? 1 : 2, InputDialog.result);
        }
    }

    @Test
    @Order(8)
    void filePopupOpensTheOptionsHelpAndExport() throws Exception {
        // The home button shows the task page before the file popup is used.
        SwingUtilities.invokeAndWait(JFrameRibbonTest.ribbon.getTabPane().homeButton::doClick); // the task page
        RecentFilesPanel popup = JFrameRibbonTest.ribbon.fileMenu;
        // The first JButton in the header panel opens the file popup.
        SwingUtilities.invokeAndWait(find(JFrameRibbonTest.ribbon.getHeaderPanel(), JButton.class)::doClick);
        // The popup counts as open only once it sits inside RibbonPopupButton.popupWindow and is
        // showing.
        waitFor(() -> SwingUtilities.isDescendingFrom(popup, RibbonPopupButton.popupWindow) && popup.isShowing());
        assertTrue(popup.settingsButton.isEnabled() && popup.helpButton.isEnabled() && popup.exportButton.isEnabled());
        SwingUtilities.invokeLater(popup.settingsButton::doClick);
        Window[] options = new Window[1];
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof OptionsDialog && w.isShowing())
                    options[0] = w;
            return options[0] != null;
        });
        SwingUtilities.invokeAndWait(options[0]::dispose);
        SwingUtilities.invokeLater(popup.helpButton::doClick);
        // Help shows the same warning as HelpAction.
        close(shown(JOptionPane.class)); // the help opener's warning: its target is hidden
        SwingUtilities.invokeLater(popup.exportButton::doClick);
        JFileChooser chooser = shown(JFileChooser.class);
        File out = dir.resolve("Export.xml").toFile();
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(out);
            chooser.approveSelection();
        });
        waitFor(out::exists);
        // Names pass through String.valueOf on both sides, so a null name compares as "null"; the
        // TreeSets drop duplicates. The export may hold more tasks than the document.
        java.util.Set<String> names = new java.util.TreeSet<>(), back = new java.util.TreeSet<>();
        AppState.getDocument().getRecords().forEach(r -> names.add(String.valueOf(r.getName())));
        new org.mpxj.reader.UniversalProjectReader().read(out).getTasks().forEach(t -> back.add(String.valueOf(t.getName())));
        assertTrue(back.containsAll(names), back + " holds " + names);
    }
}
