/*
 * Checks how date preferences shape formatted dates, how the date format tables are keyed, how
 * durations print, and three modal dialogs: DateInputDialog, DateRangeDialog and DateDialog. Each
 * test gets its own settings file in a temporary folder. A dialog is opened through invokeLater so
 * its modal call does not hold the test thread; the test polls for the window, types into its
 * fields and clicks its buttons on the event thread, waits for it to hide and reads the dialog's
 * static result, 1 after OK and 2 after Cancel or closing.
 */
package com.brabeza.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mpxj.Duration;
import org.mpxj.ProjectFile;
import org.mpxj.Task;
import org.mpxj.writer.FileFormat;
import org.mpxj.writer.UniversalProjectWriter;

import com.brabeza.DateStyle;
import com.brabeza.Document;
import com.brabeza.Record;
import com.brabeza.TimeUnit;

/**
 * Date settings, durations and the three date dialogs. The string tables are empty, so a date
 * pattern is made of the separators only; where a test needs dates told apart it picks the
 * separator "d", which makes the day-first pattern "dd".
 */
class DatesTest {
    @TempDir
    Path dir;

    @BeforeEach
    void settings() {
        // Pointing Preferences at a fresh file and reloading keeps one test's separator or format
        // out of the next.
        Preferences.file = dir.resolve("settings.properties").toFile();
        Preferences.reload();
    }

    static Date day(int year, int month, int day) {
        // Midnight in the system zone, so the calendar fields read back match the numbers given.
        return Date.from(LocalDate.of(year, month, day).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** A project with a 2.5 day task, written by MPXJ and loaded. */
    Document document() throws Exception {
        ProjectFile pf = new ProjectFile();
        Task t = pf.addTask();
        t.setName("Design");
        t.setStart(LocalDate.now().atTime(8, 0));
        t.setFinish(LocalDate.now().plusDays(2).atTime(12, 0));
        // A fractional amount, so durationsShowWithTheirUnit sees 2.5 rather than a whole number.
        t.setDuration(Duration.getInstance(2.5, org.mpxj.TimeUnit.DAYS));
        String path = dir.resolve("plan.xml").toString();
        new UniversalProjectWriter(FileFormat.MSPDI).write(pf, path);
        Document d = new Document();
        d.load(path, false);
        return d;
    }

    @Test
    void dateSettingsChangeHowDatesShow() {
        Date date = day(2024, 3, 5);
        // The order comes from the fresh settings; the pattern looked up for it is stored as the
        // preferred format.
        String order = Preferences.dateOrder().getValue();
        Preferences.dateSeparator().setValue("/");
        Preferences.dateFormat().setValue(DateFormats.lookupPattern(DateStyle.DD_MM_YY.getValue(), order));
        assertEquals("//", DateFormats.formatByPreference(date));
        assertEquals("//", DateFormats.createDmyFormat().format(date));
        // a new separator takes effect at once, for the stored format too
        Preferences.dateSeparator().setValue("-");
        assertEquals("--", DateFormats.createDmyFormat().format(date));
        // Storing the looked-up pattern again brings the new separator to formatByPreference as
        // well.
        Preferences.dateFormat().setValue(DateFormats.lookupPattern(DateStyle.DD_MM_YY.getValue(), order));
        assertEquals("--", DateFormats.formatByPreference(date));
        // formatAll offers 20 formatted versions of the date for this order.
        assertEquals(20, DateFormats.formatAll(date, order).size());
    }

    @Test
    void yearFirstFormatIsStoredUnderItsOwnId() throws Exception {
        int ymd = DateStyle.YYYY_MM_DD.getValue(), dmy = DateStyle.DD_MM_YYYY.getValue();
        // Reads private static maps by reflection, so renaming formatsById, formatCache or pattern
        // breaks this test.
        java.lang.reflect.Field f = DateFormats.class.getDeclaredField("formatsById");
        f.setAccessible(true);
        java.util.Map<?, ?> formats = (java.util.Map<?, ?>) f.get(null);
        // Each style id must map to an entry carrying that same id, and the year-first cached
        // entry must hold DateFormatTable.ymdPattern instead of sharing the day-first one.
        assertEquals(ymd, ((FormatEntry) formats.get(ymd)).getId());
        assertEquals(dmy, ((FormatEntry) formats.get(dmy)).getId());
        f = DateFormatTable.class.getDeclaredField("formatCache");
        f.setAccessible(true);
        formats = (java.util.Map<?, ?>) f.get(null);
        assertNotSame(formats.get(ymd), formats.get(dmy));
        java.lang.reflect.Field p = FormatEntry.class.getDeclaredField("pattern");
        p.setAccessible(true);
        assertEquals(DateFormatTable.ymdPattern, p.get(formats.get(ymd)));
    }

    @Test
    void durationsShowWithTheirUnit() throws Exception {
        Record design = null;
        for (Record r : document().getRecords())
            if ("Design".equals(r.getName()))
                design = r;
        // Column 4 of the loaded task is an Interval: 2.5 days prints as 2.5, fractional hours
        // keep both decimals, and a zero amount prints empty.
        Interval shown = (Interval) design.get(4);
        assertEquals("2.5", shown.describe());
        assertEquals("12.25", new Interval(12.25, TimeUnit.HOURS).toString());
        assertEquals("", new Interval(0, TimeUnit.DAYS).toString());
    }

    // ---- dialogs: shown modal from the event thread, driven from the test thread

    static void later(Runnable r) {
        // Queues the runnable and returns at once, so a modal dialog it shows does not hold up the
        // test thread.
        SwingUtilities.invokeLater(r);
    }

    static void onEdt(Runnable r) throws Exception {
        // Blocks until the runnable has run, so an empty one lets events already queued finish
        // first.
        SwingUtilities.invokeAndWait(r);
    }

    /** Waits for a visible dialog that passes the test. */
    static JDialog await(Predicate<JDialog> test) throws Exception {
        // Polls every 25 ms for at most 200 rounds, about five seconds; fail throws, so the final
        // return is never reached.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isVisible() && test.test((JDialog) w))
                    return (JDialog) w;
            Thread.sleep(25);
        }
        fail("no dialog");
        return null;
    }

    static void awaitHidden(Window w) throws Exception {
        // At most five seconds, then an empty event-thread call lets the hide's queued events
        // finish before the check.
        for (int i = 0; i < 200 && w.isVisible(); i++)
            Thread.sleep(25);
        onEdt(() -> { });
        assertFalse(w.isVisible());
    }

    static <T extends Component> List<T> find(Container c, Class<T> type, List<T> found) {
        // Depth first in container order, so indexes in the result follow the layout; click and
        // fields rely on that order.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                find((Container) child, type, found);
        }
        return found;
    }

    static List<JTextField> fields(JDialog d) {
        return find(d.getContentPane(), JTextField.class, new ArrayList<>());
    }

    /** Button 0 is OK, button 1 Cancel in each of the three dialogs. */
    static void click(JDialog d, int button) {
        // doClick is queued because OK may close the modal dialog or open a message dialog, either
        // of which would block a waiting call.
        AbstractButton b = find(d.getContentPane(), AbstractButton.class, new ArrayList<>()).get(button);
        later(b::doClick);
    }

    static boolean isMessage(JDialog d) {
        // A dialog holding a JOptionPane is taken as the error message.
        return !find(d.getContentPane(), JOptionPane.class, new ArrayList<>()).isEmpty();
    }

    @Test
    void specificDateDialogTakesADateAndRefusesABadOne() throws Exception {
        Preferences.dateSeparator().setValue("d");
        later(() -> DateInputDialog.show(null, DialogMode.DATE));
        JDialog d = await(w -> w instanceof DateInputDialog);
        // x does not parse with the dd pattern, so after 200 ms the dialog must still be open.
        onEdt(() -> fields(d).get(0).setText("x"));
        click(d, 0);
        Thread.sleep(200);
        assertTrue(d.isVisible(), "a bad date is refused");
        onEdt(() -> fields(d).get(0).setText("05"));
        click(d, 0);
        awaitHidden(d);
        // Code 1 means OK, and the parsed date keeps day 5 from the typed 05.
        assertEquals(1, DateInputDialog.getResultCode());
        Calendar cal = Calendar.getInstance();
        cal.setTime(DateInputDialog.getParsedDate());
        assertEquals(5, cal.get(Calendar.DAY_OF_MONTH));
        // closed with its X after an earlier OK: not taken as OK
        later(() -> DateInputDialog.show(null, DialogMode.DATE));
        JDialog again = await(w -> w instanceof DateInputDialog);
        // Hiding the dialog directly, as its close box does, must reset the code to 2 instead of
        // keeping the earlier OK.
        later(() -> again.setVisible(false));
        awaitHidden(again);
        assertEquals(2, DateInputDialog.getResultCode());
    }

    @Test
    void decimalHintShowsTheDocumentsSeparator() throws Exception {
        // The dialog reads AppState.document, so a loaded plan is swapped in and the previous
        // document is put back at the end.
        Document shown = AppState.document;
        AppState.document = document();
        later(() -> DateInputDialog.show(null, DialogMode.DECIMAL));
        JDialog d = await(w -> w instanceof DateInputDialog);
        List<JLabel> labels = find(d.getContentPane(), JLabel.class, new ArrayList<>());
        assertEquals(".", labels.get(0).getText(), "the separator, not the digit");
        // Cancel, button 1, gives code 2.
        click(d, 1);
        awaitHidden(d);
        assertEquals(2, DateInputDialog.getResultCode());
        AppState.document = shown;
    }

    @Test
    void rangeDialogRefusesABadDateAndAnEndBeforeTheStart() throws Exception {
        Preferences.dateSeparator().setValue("d");
        later(() -> DateRangeDialog.showDialog(null));
        JDialog d = await(w -> w instanceof DateRangeDialog);
        // First an unparseable start, then an end before the start; each raises a message dialog,
        // which is disposed, and the range dialog stays open with its start field cleared.
        for (String[] bad : new String[][] { { "x", "07" }, { "09", "07" } }) {
            onEdt(() -> { fields(d).get(0).setText(bad[0]); fields(d).get(1).setText(bad[1]); });
            click(d, 0);
            JDialog message = await(DatesTest::isMessage);
            later(message::dispose);
            awaitHidden(message);
            assertTrue(d.isVisible());
            assertEquals("", fields(d).get(0).getText());
        }
        // A valid pair is accepted: result 1, with the start before the end.
        onEdt(() -> { fields(d).get(0).setText("03"); fields(d).get(1).setText("07"); });
        click(d, 0);
        awaitHidden(d);
        assertEquals(1, DateRangeDialog.getResult());
        assertTrue(DateRangeDialog.getStartDate().before(DateRangeDialog.getEndDate()));
        // Cancel after an earlier OK
        later(() -> DateRangeDialog.showDialog(null));
        JDialog again = await(w -> w instanceof DateRangeDialog);
        click(again, 1);
        awaitHidden(again);
        assertEquals(2, DateRangeDialog.getResult());
        // closed with its X after an earlier OK: not taken as OK
        later(() -> DateRangeDialog.showDialog(null));
        JDialog ok = await(w -> w instanceof DateRangeDialog);
        onEdt(() -> { fields(ok).get(0).setText("03"); fields(ok).get(1).setText("07"); });
        click(ok, 0);
        awaitHidden(ok);
        later(() -> DateRangeDialog.showDialog(null));
        JDialog closed = await(w -> w instanceof DateRangeDialog);
        later(() -> closed.setVisible(false));
        awaitHidden(closed);
        assertEquals(2, DateRangeDialog.getResult());
    }

    @Test
    void dateDialogHintShowsDecemberAndResultIsResetByTheX() throws Exception {
        // With separator M the DD_MM pattern shows only the month, so the field holds 1 for the
        // first month and the second label shows 12.
        Preferences.dateSeparator().setValue("M");
        Preferences.dateFormat().setValue(DateFormats.lookupPattern(DateStyle.DD_MM.getValue(), ""));
        later(() -> DateDialog.show(day(2024, 1, 1), ""));
        JDialog d = await(w -> w instanceof DateDialog);
        List<JLabel> labels = find(d.getContentPane(), JLabel.class, new ArrayList<>());
        assertEquals("12", labels.get(1).getText(), "sample date 30 Dec 2007");
        assertEquals("1", fields(d).get(0).getText());
        click(d, 0);
        awaitHidden(d);
        // result is a public static field that OK sets to 1.
        assertEquals(1, DateDialog.result);
        // Opened with a null date and closed by hiding, the result goes back to 2.
        later(() -> DateDialog.show(null, ""));
        JDialog again = await(w -> w instanceof DateDialog);
        later(() -> again.setVisible(false));
        awaitHidden(again);
        assertEquals(2, DateDialog.result);
    }
}
