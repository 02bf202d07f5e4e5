package com.brabeza.ui;

import static com.brabeza.ui.DatesTest.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Highlighter;
import javax.swing.text.html.HTMLDocument;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mpxj.ProjectFile;
import org.mpxj.Task;
import org.mpxj.mspdi.MSPDIWriter;

import com.brabeza.Record;

/** Page 7 (search results), the options dialog and the record picker, on a file written here by MPXJ. */
class SearchOptionsPickerTest {
    @TempDir
    static Path dir;

    @BeforeAll
    static void start() throws Exception {
        AppState.programFolder = dir.toString() + File.separator;
        Preferences.file = null;
        Preferences.reload();
        ProjectFile project = new ProjectFile();
        LocalDateTime day = LocalDateTime.of(2024, 3, 4, 8, 0);
        for (int i = 1; i <= 25; i++) {
            Task task = project.addTask();
            task.setName(String.format("alpha k%02d", i));
            task.setStart(day);
            task.setFinish(day.plusHours(8));
        }
        Task last = project.addTask();
        last.setName("omega");
        last.setStart(day);
        last.setFinish(day.plusHours(8));
        last.setText(30, "zeta");
        last.setStart(10, LocalDateTime.of(2024, 5, 17, 8, 0));
        File file = dir.resolve("plan.xml").toFile();
        new MSPDIWriter().write(project, file);
        SwingUtilities.invokeAndWait(() -> TryWindow.open(file.getPath()));
        waitFor(() -> AppState.getSession() != null && AppState.getDocument() != null
                && AppState.getDocument().getRecords().size() > 25 && AppState.instance.loadLock.availablePermits() == 1);
        onEdt(() -> { });
    }

    // ---- page 7

    @Test
    void searchShowsTenHitsPerPageWithFacetsAndTags() throws Exception {
        ResultPane pane = search("alpha");
        String text = text(pane);
        assertTrue(text.contains("k01") && text.contains("k10") && !text.contains("k11"), text);
        assertEquals(25, pane.columnCounts.get(1));
        assertEquals("alpha", AppState.getSession().getTags().getFirst());
        onEdt(() -> AppState.showPage(7, new ViewState(pane.getRows(), 1, -1, 3)));
        assertSame(pane, find(AppState.searchPage, ResultPane.class).get(0));
        text = text(pane);
        assertTrue(text.contains("k21") && text.contains("k25") && !text.contains("k20"), text);
    }

    @Test
    void aSearchWithoutMatchShowsNoEarlierHits() throws Exception {
        assertTrue(text(search("alpha")).contains("k01"));
        ResultPane none = search("zebra");
        assertEquals(0, none.getRows().size());
        assertFalse(text(none).contains("k01"), text(none));
        assertTrue(text(search("alpha")).contains("k01"));
    }

    @Test
    void facetsReachTheLastColumnOfEachRange() throws Exception {
        SolrSchema schema = new SolrSchema();
        String text = text(search("zeta"));
        assertTrue(text.contains(schema.getColumnName(179)) && text.contains("omega"), text);
        assertTrue(text(search("17.05.2024")).contains(schema.getColumnName(48)));
    }

    @Test
    void everyMatchOfATermIsMarked() throws Exception {
        ResultPane pane = search("alpha");
        Field field = ResultPane.class.getDeclaredField("TEXT");
        field.setAccessible(true);
        String[] marks = (String[]) field.get(null);
        Method mark = ResultPane.class.getDeclaredMethod("markText", String.class, String.class);
        mark.setAccessible(true);
        String open = marks[117], close = marks[118];
        marks[117] = "\u0002"; // sentinels instead of the hidden markup, to see where it goes
        marks[118] = "\u0003";
        try {
            assertEquals("Some text \u0002Alpha\u0003, \u0002alpha\u0003", mark.invoke(pane, "Some text Alpha, alpha", "alpha"));
            assertEquals("x", mark.invoke(pane, "x", ""));
        } finally {
            marks[117] = open;
            marks[118] = close;
        }
    }

    @Test
    void arrowKeysMoveTheMarkedLink() throws Exception {
        ResultPane pane = search("alpha");
        onEdt(() -> {
            for (int key : new int[] {KeyEvent.VK_DOWN, KeyEvent.VK_UP, KeyEvent.VK_ENTER})
                pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
            pane.setText("<html><body><a href='a'>one</a> <a href='b'>two</a> <a href='c'>three</a></body></html>");
            LinkNavigator links = new LinkNavigator(AnchorIndexer.collect((HTMLDocument) pane.getDocument()));
            links.next(pane);
            links.next(pane);
            links.next(pane);
            assertEquals(0, links.getIndex());
            links.previous(pane);
            assertEquals("c", links.getAnchors().get(links.getIndex()).getDescription());
            Highlighter.Highlight[] marks = pane.getHighlighter().getHighlights();
            assertEquals(1, marks.length);
            assertEquals("three", text(pane).substring(marks[0].getStartOffset(), marks[0].getEndOffset()));
            links.selectAt(pane, links.getAnchors().get(1).getStart() + 1);
            assertEquals(1, links.getIndex());
        });
    }

    // ---- options dialog

    @Test
    void optionsOkKeepsCancelRestoresResetDefaults() throws Exception {
        OptionsDialog dialog = openOptions(0);
        onEdt(() -> {
            find(dialog, NumberField.class).get(0).setText("42");
            find(dialog, JCheckBox.class).get(1).setSelected(true);
            buttons(dialog).get(1).doClick();
        });
        waitFor(() -> !dialog.isVisible());
        assertEquals(42, Preferences.count().getValue());
        assertTrue(Preferences.flag().getValue());
        Preferences.reload();
        assertEquals(42, Preferences.count().getValue());

        openOptions(0);
        onEdt(() -> {
            assertEquals("42", find(dialog, NumberField.class).get(0).getText());
            find(dialog, NumberField.class).get(0).setText("7");
            buttons(dialog).get(2).doClick();
        });
        waitFor(() -> !dialog.isVisible());
        assertEquals(42, Preferences.count().getValue());

        openOptions(0);
        onEdt(() -> {
            find(dialog, JList.class).get(0).setSelectedIndex(3);
            List<InputField> fields = find(dialog, InputField.class);
            fields.get(0).setText("Ada Lovelace");
            fields.get(2).setText("7");
            buttons(dialog).get(1).doClick();
        });
        waitFor(() -> !dialog.isVisible());
        assertEquals("Ada Lovelace", Preferences.accountName().getValue());
        assertEquals(7, Preferences.accountNumber().getValue());

        openOptions(0);
        SwingUtilities.invokeLater(() -> buttons(dialog).get(0).doClick());
        JOptionPane question = waitForWindow(JOptionPane.class);
        onEdt(() -> question.setValue(JOptionPane.YES_OPTION));
        waitFor(() -> Preferences.count().isDefault() && Preferences.accountName().isDefault());
        onEdt(() -> {
            assertEquals("10", find(dialog, NumberField.class).get(0).getText());
            buttons(dialog).get(2).doClick();
        });
        waitFor(() -> !dialog.isVisible());
    }

    @Test
    void optionsDatePageStoresItsPattern() throws Exception {
        OptionsDialog dialog = openOptions(2);
        onEdt(() -> {
            find(dialog, JCheckBox.class).get(0).setSelected(true);
            buttons(dialog).get(1).doClick();
        });
        waitFor(() -> !dialog.isVisible());
        assertTrue(Preferences.enabled().getValue());
        assertEquals(DateFormats.lookupPattern(0, Preferences.order().getValue()), Preferences.dateFormat().getValue());
        Preferences.enabled().reset();
    }

    @Test
    void optionsOpenAgainAfterTheWindowsX() throws Exception {
        OptionsDialog dialog = openOptions(1);
        onEdt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        waitFor(() -> !dialog.isVisible());
        openOptions(1);
        onEdt(() -> buttons(dialog).get(2).doClick());
        waitFor(() -> !dialog.isVisible());
    }

    /** Opened on the account page to be checked, OK saves a valid new name while none is stored. */
    @Test
    void optionsAccountPageSavesAValidNewName() throws Exception {
        Preferences.accountName().reset();
        OptionsDialog dialog = openOptions(3);
        onEdt(() -> {
            List<InputField> fields = find(dialog, InputField.class);
            fields.get(0).setText("Ada Lovelace");
            fields.get(1).setText("ABC");
            buttons(dialog).get(1).doClick();
        });
        waitFor(() -> !dialog.isVisible());
        assertEquals("Ada Lovelace", Preferences.accountName().getValue());
        Preferences.accountName().reset();
        Preferences.accountCode().reset();
    }

    // ---- record picker

    @Test
    void pickerSelectsAllNoneResetAndOkTakesTheCheckedRecords() throws Exception {
        EventBus bus = EventBus.getInstance();
        List<Record> all = new ArrayList<>(AppState.getDocument().getRecords());
        SelectionDialog picker = openPicker(new Vector<>());
        List<JLabel> links = links(picker);
        click(links.get(0));
        assertEquals(all.size(), bus.getItems().size());
        click(links.get(1));
        assertTrue(bus.getItems().isEmpty());
        click(links.get(2));
        long marked = all.stream().filter(r -> Boolean.TRUE.equals(r.getValue(11))).count();
        assertEquals(marked, bus.getItems().size());
        click(links.get(1));
        onEdt(() -> {
            JTable table = find(picker, JTable.class).get(0);
            table.setValueAt(Boolean.TRUE, 1, 0);
            table.setValueAt(Boolean.TRUE, 2, 0);
            buttons(picker).get(0).doClick();
        });
        waitFor(() -> !picker.isVisible());
        assertEquals(List.of(all.get(1), all.get(2)), new ArrayList<>(bus.getItems()));
    }

    @Test
    void pickerCancelRestoresTheRecords() throws Exception {
        EventBus bus = EventBus.getInstance();
        Vector<Record> chosen = new Vector<>(List.of(AppState.getDocument().getRecords().get(3)));
        bus.setData(chosen);
        SelectionDialog picker = openPicker(bus.getItems());
        click(links(picker).get(0));
        assertTrue(bus.getItems().size() > 1);
        onEdt(() -> buttons(picker).get(1).doClick());
        waitFor(() -> !picker.isVisible());
        assertEquals(chosen, bus.getItems());
    }

    // ---- helpers

    /** Types the text in the ribbon's search field and presses Enter; returns the page's result pane. */
    private static ResultPane search(String text) throws Exception {
        onEdt(() -> {
            JTextField field = find(JFrameRibbonTest.ribbon, JTextField.class).stream()
                    .filter(f -> f.getActionListeners().length > 0 && f.getActionListeners()[0] instanceof SearchFieldListener)
                    .findFirst().get();
            field.setText(text);
            field.postActionEvent();
        });
        return find(AppState.searchPage, ResultPane.class).get(0);
    }

    private static OptionsDialog openOptions(int page) throws Exception {
        SwingUtilities.invokeLater(() -> OptionsDialog.show(AppState.instance, page));
        OptionsDialog dialog = waitForWindow(OptionsDialog.class);
        waitFor(dialog::isVisible);
        return dialog;
    }

    private static SelectionDialog openPicker(Vector<Record> items) throws Exception {
        SelectionDialog[] picker = new SelectionDialog[1];
        onEdt(() -> picker[0] = new SelectionDialog());
        SwingUtilities.invokeLater(() -> picker[0].open(items));
        waitFor(picker[0]::isVisible);
        return picker[0];
    }

    private static List<JLabel> links(SelectionDialog picker) throws Exception {
        List<JLabel> links = new ArrayList<>();
        onEdt(() -> find(picker, JLabel.class).stream().filter(l -> l.getMouseListeners().length > 0).forEach(links::add));
        return links;
    }

    private static void click(JLabel label) throws Exception {
        onEdt(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
    }

    private static List<JButton> buttons(Container c) {
        List<JButton> plain = new ArrayList<>();
        find(c, JButton.class).stream().filter(b -> b.getClass() == JButton.class).forEach(plain::add);
        return plain;
    }

    static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container && !(child instanceof JList))
                found.addAll(find((Container) child, type));
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T> T waitForWindow(Class<T> type) throws Exception {
        Object[] hit = new Object[1];
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isVisible() && (type.isInstance(w) || !find(w, type).isEmpty()))
                    hit[0] = type.isInstance(w) ? w : find(w, type).get(0);
            return hit[0] != null;
        });
        return (T) hit[0];
    }

    private static String text(ResultPane pane) {
        try {
            return pane.getDocument().getText(0, pane.getDocument().getLength());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            boolean[] ok = new boolean[1];
            SwingUtilities.invokeAndWait(() -> ok[0] = condition.getAsBoolean());
            if (ok[0])
                return;
            Thread.sleep(50);
        }
        assertFalse(true, "timed out");
    }
}
