/*
 * Exercises the print preview, the print options and printing, over a plan of 120 generated tasks
 * that start() opens through TryWindow before any test runs. The tests run in @Order sequence and
 * share static application state: AppState, its PrintSettings and the page shown. Several tests
 * therefore set the options they change back at their end, so later tests start from the same
 * scale, copies and units. Helpers run each Swing step on the event thread through edt, open a
 * preview the way the menu item does, and read the page count the preview label shows. Proxy print
 * services from printer() are registered with PrintServiceLookup to control the media a printer
 * reports, and main() lists printers in a child JVM.
 */
package com.brabeza.ui;

import static com.brabeza.ui.StartWindowTest.find;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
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

import com.brabeza.ResourceEntry;

/** Printing: the preview of a page with the print options, printing to the CUPS-PDF queue, the settings kept. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PrintTest {
    /**
     * Static, so one temporary folder serves every test; it holds plan.xml and the program folder
     * "base".
     */
    @TempDir
    static Path dir;

    @BeforeAll
    static void start() throws Exception {
        // Builds 120 tasks spread over 20 days, which the tests expect to span several printed
        // pages at 100%. Every tenth task is a milestone and every third is assigned to Crew; the
        // start day wraps, so task 0 and task 20 both start today at 08:00.
        ProjectFile pf = new ProjectFile();
        Resource crew = pf.addResource();
        crew.setName("Crew");
        for (int i = 0; i < 120; i++) {
            Task t = pf.addTask();
            t.setName("Task " + i);
            t.setStart(LocalDateTime.now().plusDays(i % 20).withHour(8));
            // Milestones (i % 10 == 0) finish on their start day, and the other tasks finish two
            // days later at 17:00; task 13, for example, starts on day 13 and finishes on day 15.
            t.setFinish(LocalDateTime.now().plusDays(i % 20 + (i % 10 == 0 ? 0 : 2)).withHour(17));
            t.setMilestone(i % 10 == 0);
            if (i % 3 == 0)
                t.addResourceAssignment(crew);
        }
        File file = dir.resolve("plan.xml").toFile();
        new UniversalProjectWriter(FileFormat.MSPDI).write(pf, file.getPath());
        // The program folder and the preferences are set before the window opens, so the print
        // settings the tests read come from this reload.
        AppState.programFolder = dir.resolve("base").toString();
        Preferences.file = null;
        Preferences.reload();
        TryWindow.open(file.getPath());
        // Polls for up to 300 × 100 ms, about 30 seconds, and each check runs through edt so it
        // reads the state on the event thread. The wait does not fail on a timeout; the assertions
        // of the first test would fail instead.
        for (int i = 0; i < 300 && !edt(() -> AppState.getDocument() != null && AppState.instance.loadLock.availablePermits() == 1
                && AppState.currentPage.getTop() instanceof TaskListTab); i++)
            Thread.sleep(100); // the load is over: its thread has let go of the lock
    }

    /**
     * Runs the callable synchronously on the event thread and returns its result. Checked and
     * runtime exceptions are caught there and rethrown on the calling thread. Errors, such as a
     * failed assertion inside the callable, come out of invokeAndWait wrapped in an
     * InvocationTargetException. It must not be called from the event thread itself, where
     * invokeAndWait throws.
     */
    static <T> T edt(Callable<T> c) throws Exception {
        AtomicReference<T> r = new AtomicReference<>();
        AtomicReference<Exception> ex = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(c.call());
            } catch (Exception e) {
                ex.set(e);
            }
        });
        if (ex.get() != null)
            throw ex.get();
        return r.get();
    }

    /** Shows the page, then the print preview of it, as the page buttons and the preview menu item do. */
    static PrintView preview(int id, Object data) throws Exception {
        // Shows the page with its data and returns the page that ends up on top; that page is what
        // the preview must wrap.
        ProjectAware page = edt(() -> {
            if (id == 2)
                AppState.showPage(2, null); // the resource page itself, not below the page shown
            AppState.showPage(id, data);
            return AppState.currentPage.getTop();
        });
        // Clicking the menu item builds the preview; AppState.printPage holds the view it made.
        PrintView view = edt(() -> {
            AppState.getMenus().printPreviewItem.doClick();
            return AppState.printPage;
        });
        // The preview must now be the page shown, and it must wrap the page shown just before it.
        assertSame(view, AppState.currentPage.getTop());
        assertSame(page, view.getPage());
        return view;
    }

    static PrintSettingsPanel options(PrintView view) {
        return find(view.getComponent(), PrintSettingsPanel.class);
    }

    /** The page count the preview shows, checked against the pages it draws. */
    static int shownCount(PrintView view) throws Exception {
        return edt(() -> {
            // The first JLabel found must hold only a number, or parseInt throws. The label counts
            // sheets, so it is total pages × copies; 4 pages at 2 copies show 8.
            int count = Integer.parseInt(find(view.getComponent(), JLabel.class).getText());
            assertEquals(view.getDocument().getTotalPages() * AppState.getSettings().getCopies(), count);
            return count;
        });
    }

    /**
     * Sets the text and returns the verdict of the field's InputVerifier, the same check focus
     * loss would make. A field without a verifier throws a NullPointerException here.
     */
    static boolean enter(JTextField field, String text) throws Exception {
        return edt(() -> {
            field.setText(text);
            return field.getInputVerifier().verify(field);
        });
    }

    /**
     * String.valueOf turns a null item into "null" instead of throwing.
     */
    static List<String> items(JComboBox<?> box) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < box.getItemCount(); i++)
            list.add(String.valueOf(box.getItemAt(i)));
        return list;
    }

    /**
     * Builds a PrintService proxy. getName and toString give the name, so a combo box that lists
     * services by toString shows it. getSupportedAttributeValues returns the given media for any
     * category. equals and hashCode go by identity, so a registered proxy can be found and matched
     * again. Passing (Media[]) null makes the printer report no media at all.
     */
    static PrintService printer(String name, Media... media) {
        return (PrintService) Proxy.newProxyInstance(PrintTest.class.getClassLoader(), new Class<?>[]{PrintService.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "getName":
                case "toString":
                    return name;
                case "getSupportedAttributeValues":
                    return media;
                case "equals":
                    return p == a[0];
                case "hashCode":
                    return System.identityHashCode(p);
                default:
                    // Boolean methods answer false, because a proxy handler that returns null for
                    // a primitive return type throws a NullPointerException; every other method
                    // returns null.
                    return m.getReturnType() == boolean.class ? false : null;
            }
        });
    }

    @Test
    @Order(1)
    void previewsTheTaskListTimelineAndResourcePage() throws Exception {
        // The resource page's data is a Vector of the ids of every resource entry in the document.
        Vector<Integer> resources = new Vector<>();
        for (ResourceEntry e : AppState.getDocument().getEntries())
            resources.add(e.getId());
        // Each row holds a page id and the data passed to showPage for it.
        Object[][] pages = {{0, null}, {11, null}, {2, resources}};
        for (Object[] p : pages) {
            PrintView view = preview((Integer) p[0], p[1]);
            assertTrue(shownCount(view) >= 1);
            // the first page drawn in the preview shows the page's content inside its white paper
            BufferedImage image = edt(() -> {
                // Paints the component that holds the sheets, at its preferred size, into an
                // off-screen RGB image, so the test needs no window on screen.
                JComponent sheets = (JComponent) find(view.getComponent(), JScrollPane.class).getViewport().getView();
                Dimension d = sheets.getPreferredSize();
                BufferedImage img = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
                sheets.setSize(d);
                sheets.paint(img.getGraphics());
                return img;
            });
            PageFormat f = view.getDocument().getPageFormat();
            int marked = 0;
            // Scans a box that starts at 16 plus the imageable origin × 0.4 and ends at 16 plus
            // (paper size − 10) × 0.4; any pixel that is not pure white counts. With imageableX 72
            // and a width of 612, x runs from 44 up to 256.
            for (int x = 16 + (int) (f.getImageableX() * 0.4); x < 16 + (f.getWidth() - 10) * 0.4; x++)
                for (int y = 16 + (int) (f.getImageableY() * 0.4); y < 16 + (f.getHeight() - 10) * 0.4; y++)
                    marked += (image.getRGB(x, y) & 0xffffff) != 0xffffff ? 1 : 0;
            assertTrue(marked > 0, "page " + p[0] + " drawn");
        }
    }

    @Test
    @Order(2)
    void eachOptionChangesThePreviewAndItsCount() throws Exception {
        // full is the sheet count at the defaults the earlier test left: 100% scale and one copy.
        PrintView view = preview(0, null);
        PrintSettingsPanel o = options(view);
        PrintSettings s = AppState.getSettings();
        int full = shownCount(view);
        edt(() -> {
            // Moving the slider to 50 must store 50 in the settings and cut the page count.
            o.scaleSlider.setValue(50);
            return null;
        });
        assertEquals(50, s.getScalePercent());
        assertTrue(shownCount(view) < full, "half scale, fewer pages");
        // Typing a valid value into the custom field must also switch the scale mode to custom.
        assertTrue(enter(o.customScaleField, "200"));
        assertTrue(o.customScaleButton.isSelected());
        assertTrue(shownCount(view) > full, "double scale, more pages");
        edt(() -> {
            // With the custom value 1 in the second unit of the combo, the document must come out
            // one page wide.
            o.customScaleField.setText("1");
            o.scaleUnitCombo.setSelectedIndex(1);
            return null;
        });
        assertEquals(1, view.getDocument().getHorizontalPages(), "one page across");
        edt(() -> {
            // Moving the slider back to 100 must switch the mode back to percent and restore the
            // page count.
            o.scaleSlider.setValue(100);
            return null;
        });
        assertTrue(o.percentScaleButton.isSelected());
        assertEquals(full, shownCount(view));

        // Runs only when the current printer offers A4. Its width is 210 mm × 72 / 25.4 ≈ 595.3
        // points, and that width must reach both the settings and the document's page format.
        if (items(o.paperSizeCombo).contains("iso-a4")) {
            edt(() -> {
                o.paperSizeCombo.setSelectedItem("iso-a4");
                return null;
            });
            assertEquals(595.3, s.getPaperWidth(), 0.1);
            assertEquals(595.3, view.getDocument().getPageFormat().getWidth(), 0.1);
            // Called only for the check that shownCount makes between the label and the document.
            shownCount(view);
        }
        edt(() -> {
            // Unit 0 shows millimetres: the 72-point left margin, one inch, reads 25.4.
            o.millimetreButton.doClick();
            return null;
        });
        assertEquals(0, s.getUnit());
        assertEquals("25.4", o.leftMarginField.getText(), "margins shown in millimetres");
        double before = s.getImageableWidth();
        // A non-number, a negative margin and a 300 mm margin must all be refused, and the print
        // width must stay the same.
        for (String bad : new String[]{"x", "-1", "300"})
            assertFalse(enter(o.leftMarginField, bad), bad);
        assertEquals(before, s.getImageableWidth());
        assertTrue(enter(o.leftMarginField, "100"));
        // 100 mm is 100 × 72 / 25.4 ≈ 283.46 points. The print width shrinks by the extra 74.6 mm,
        // about 211.46 points.
        assertEquals(100 * 72 / 25.4, s.getImageableX(), 0.01);
        assertEquals(before - (100 - 25.4) * 72 / 25.4, view.getDocument().getPageFormat().getImageableWidth(), 0.01);
        assertTrue(shownCount(view) > full, "narrower print area, more pages");
        assertTrue(enter(o.leftMarginField, "25.4"));

        // Zero copies is refused. Two copies double the sheet count.
        assertFalse(enter(o.copiesField, "0"));
        assertTrue(enter(o.copiesField, "2"));
        assertEquals(2 * view.getDocument().getTotalPages(), shownCount(view));
        // pageAt maps a preview sheet to a document page, so the document needs at least two
        // pages. Sheet 1 is page 0 again when uncollated, and page 1 when collated.
        assertEquals(0, view.pageAt(1), "uncollated: each page twice in a row");
        edt(() -> {
            o.collateBox.doClick();
            return null;
        });
        assertEquals(1, view.pageAt(1), "collated: the whole document, then again");
        edt(() -> {
            // Index 1 of the orientation combo must give a landscape page format.
            o.orientationCombo.setSelectedIndex(1);
            return null;
        });
        assertEquals(PageFormat.LANDSCAPE, view.getDocument().getPageFormat().getOrientation());
        shownCount(view);
        edt(() -> {
            // Clicking firstOptionBox must leave one page, shown twice for the two copies.
            o.firstOptionBox.doClick();
            return null;
        });
        assertEquals(2, shownCount(view), "fitted on one page, two copies");
        // The preferred size is read now so the next step can be checked by the change of size
        // alone.
        JComponent sheets = (JComponent) find(view.getComponent(), JScrollPane.class).getViewport().getView();
        Dimension single = sheets.getPreferredSize();
        edt(() -> {
            o.secondOptionBox.doClick();
            return null;
        });
        assertTrue(s.isSecondOptionEnabled());
        assertNotEquals(single, sheets.getPreferredSize(), "both sides of a sheet shown together");
        // back to one copy of the whole page
        edt(() -> {
            // Each doClick toggles a check box, so these clicks clear the options set above; the
            // copies go back to 1 through the verifier, because a plain setText would not store
            // them.
            o.firstOptionBox.doClick();
            o.secondOptionBox.doClick();
            o.collateBox.doClick();
            o.orientationCombo.setSelectedIndex(0);
            o.inchButton.doClick();
            return null;
        });
        assertTrue(enter(o.copiesField, "1"));
        assertEquals(view.getDocument().getTotalPages(), shownCount(view));
    }

    @Test
    @Order(3)
    void paginatesByScaleAndPaper() throws Exception {
        PrintView view = preview(0, null);
        PrintSettingsPanel o = options(view);
        // contentSize is the unscaled size of the page's content. At 40% the expected count across
        // is ceil(width × 0.4 / imageable width); 2000 points of content on a 468-point print
        // width gives ceil(800 / 468) = 2 pages.
        Dimension size = PrintDocument.contentSize(view.getPage().getComponent());
        edt(() -> {
            o.scaleSlider.setValue(40);
            return null;
        });
        PrintDocument doc = view.getDocument();
        PageFormat f = doc.getPageFormat();
        assertEquals((int) Math.ceil(size.width * 0.4 / f.getImageableWidth()), doc.getHorizontalPages());
        assertEquals((int) Math.ceil(size.height * 0.4 / f.getImageableHeight()), doc.getVerticalPages());
        // The image serves only as a Graphics to draw into. Page indexes start at zero, so the
        // last page is totalPages − 1, and index totalPages must answer NO_SUCH_PAGE.
        BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        assertEquals(Printable.PAGE_EXISTS, edt(() -> doc.print(img.getGraphics(), f, doc.getTotalPages() - 1)));
        assertEquals(Printable.NO_SUCH_PAGE, edt(() -> doc.print(img.getGraphics(), f, doc.getTotalPages())));
        edt(() -> {
            o.scaleSlider.setValue(100);
            return null;
        });
    }

    /** The offset fields keep the offsets entered, and store them, while the page count changes. */
    @Test
    @Order(4)
    void keepsTheOffsetsInTheirFields() throws Exception {
        PrintSettingsPanel o = options(preview(0, null));
        edt(() -> {
            o.customOffsetsButton.doClick();
            return null;
        });
        // Offsets 3 and 7 are entered; the page count then changes through the scale, and the
        // field and the stored Y offset must both keep 7.
        assertTrue(enter(o.offsetXField, "3"));
        assertTrue(enter(o.offsetYField, "7"));
        edt(() -> {
            o.scaleSlider.setValue(30);
            return null;
        });
        assertEquals("7", o.offsetYField.getText());
        assertEquals(7, AppState.getSettings().getOffsetY());
        edt(() -> {
            o.scaleSlider.setValue(100);
            // The zero-offsets choice must store 0 again.
            o.zeroOffsetsButton.doClick();
            return null;
        });
        assertEquals(0, AppState.getSettings().getOffsetY());
    }

    /** A printer's paper trays are not listed as paper sizes; its paper sizes are. */
    @Test
    @Order(5)
    void listsNoPaperTrays() throws Exception {
        // The registered service stays registered for the rest of the JVM. The panel is built over
        // a new document of the first page, outside the preview.
        PrintServiceLookup.registerService(printer("Trays", MediaTray.MAIN, MediaTray.MANUAL, MediaSizeName.ISO_A4));
        PrintSettingsPanel o = edt(() -> new PrintSettingsPanel(new PrintDocument(AppState.getFirstPage(), false)));
        JComboBox<?> printers = find(o, PrinterComboBox.class);
        edt(() -> {
            printers.setSelectedItem("Trays");
            return null;
        });
        assertEquals("Trays", o.getPrintService().getName());
        // Of the three media, only the paper size is listed, and choosing the printer applies its
        // width to the settings.
        assertEquals(List.of("iso-a4"), items(o.paperSizeCombo));
        assertEquals(595.3, AppState.getSettings().getPaperWidth(), 0.1);
        edt(() -> {
            // Selecting the first printer again keeps later tests on the same printer as before.
            printers.setSelectedIndex(0);
            return null;
        });
    }

    /** Choosing a printer that names no media lists no paper sizes. */
    @Test
    @Order(5)
    void choosesAPrinterWithoutMedia() throws Exception {
        // The proxy returns null from getSupportedAttributeValues, so the panel has no media to
        // list.
        PrintServiceLookup.registerService(printer("Bare", (Media[]) null));
        PrintSettingsPanel o = edt(() -> new PrintSettingsPanel(new PrintDocument(AppState.getFirstPage(), false)));
        JComboBox<?> printers = find(o, PrinterComboBox.class);
        edt(() -> {
            printers.setSelectedItem("Bare");
            return null;
        });
        assertEquals("Bare", o.getPrintService().getName());
        assertEquals(0, o.paperSizeCombo.getItemCount());
        edt(() -> {
            printers.setSelectedIndex(0);
            return null;
        });
    }

    @Test
    @Order(6)
    void printsThePagesThePreviewShows() throws Exception {
        // The test is skipped when the JVM sees no default print service.
        assumeTrue(PrintServiceLookup.lookupDefaultPrintService() != null, "no printer (CI has the CUPS-PDF queue)");
        PrintView view = preview(0, null);
        PrintSettingsPanel o = options(view);
        edt(() -> {
            o.scaleSlider.setValue(60);
            return null;
        });
        int pages = shownCount(view);
        // The output is looked for in the PDF folder under the user's home. Any .pdf modified from
        // one second before the print onward counts, which allows for file times in whole seconds.
        File out = new File(System.getProperty("user.home"), "PDF");
        long since = System.currentTimeMillis() - 1000;
        // Posted with invokeLater so that this thread stays free to find and answer the dialog the
        // print opens.
        SwingUtilities.invokeLater(AppState.instance::printCurrentPage);
        JOptionPane pane = null;
        // Polls every 100 ms for up to 10 seconds for a showing JDialog that holds a
        // PrintSettingsPanel, and takes its JOptionPane.
        for (int i = 0; i < 100 && pane == null; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && find(w, PrintSettingsPanel.class) != null)
                    pane = find(w, JOptionPane.class);
        assertNotNull(pane, "print dialog with the options");
        JOptionPane dialog = pane;
        // The dialog's options must start on the same printer as the preview's.
        assertEquals(o.getPrintService().getName(), find(dialog, PrintSettingsPanel.class).getPrintService().getName());
        edt(() -> {
            // Setting the value on the pane closes the dialog that JOptionPane created, the same
            // as pressing OK.
            dialog.setValue(JOptionPane.OK_OPTION);
            return null;
        });
        long found = -1;
        // Polls for up to 60 seconds until a new PDF holds as many pages as the preview showed.
        // The pattern counts "/Type /Page" objects but not the "/Pages" tree nodes. ISO-8859-1
        // maps each byte to one character, so binary PDF data reads without decoding errors. found
        // keeps the count from the last file listed.
        for (int i = 0; i < 600 && found != pages; i++, Thread.sleep(100)) {
            File[] files = out.listFiles((d, n) -> n.endsWith(".pdf") && new File(d, n).lastModified() >= since);
            for (File f : files == null ? new File[0] : files)
                found = Pattern.compile("/Type\\s*/Page[^s]").matcher(Files.readString(f.toPath(), StandardCharsets.ISO_8859_1)).results().count();
        }
        assertEquals(pages, found, "pages of the PDF the queue wrote in " + out);
    }

    @Test
    @Order(7)
    void keepsTheSettingsForTheNextPrint() throws Exception {
        PrintSettingsPanel o = options(preview(0, null));
        // Copies 3, collated, landscape and a custom scale of 150 in unit 0, then applySettings.
        // The panel also needs the edt step for Preferences.reload to find the values stored.
        assertTrue(enter(o.copiesField, "3"));
        edt(() -> {
            o.collateBox.doClick();
            o.orientationCombo.setSelectedIndex(1);
            o.customScaleField.setText("150");
            o.scaleUnitCombo.setSelectedIndex(0);
            return o.applySettings();
        });
        Preferences.reload();
        PrintSettings kept = new PrintSettings();
        assertEquals(3, kept.getCopies());
        assertTrue(kept.isCollate());
        assertEquals(1, kept.getOrientation());
        // The scale mode 1 is the custom scale chosen by typing into the custom field.
        assertEquals(1, kept.getScaleMode());
        assertEquals(150, kept.getCustomScale());
        assertEquals(AppState.getSettings().getImageableWidth(), kept.getImageableWidth());
        // The settings are swapped only for building the next panel, and restored in finally so
        // later tests see the settings shown before.
        PrintSettings shown = AppState.settings;
        try {
            AppState.settings = kept;
            PrintSettingsPanel next = edt(() -> new PrintSettingsPanel(new PrintDocument(AppState.getFirstPage(), false)));
            assertEquals("3", next.copiesField.getText());
            assertTrue(next.collateBox.isSelected());
            assertEquals(1, next.orientationCombo.getSelectedIndex());
            assertTrue(next.customScaleButton.isSelected());
            assertEquals("150", next.customScaleField.getText());
        } finally {
            AppState.settings = shown;
        }
    }

    /** With printers but no default printer the printer list names each printer. Runs main in a JVM without a print server. */
    @Test
    @Order(8)
    void namesThePrintersWithoutADefault() throws Exception {
        // Starts a headless child JVM with the same class path to run main(). The print-server
        // variables set in its environment keep it from reaching a print server, so
        // PrintServiceLookup has no default printer there.
        ProcessBuilder b = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), PrintTest.class.getName());
        b.environment().put("CUPS_SERVER", "127.0.0.1");
        b.environment().put("IPP_PORT", "9");
        // Output and errors share one stream; readAllBytes returns only at the end of the stream,
        // so the child has normally exited before waitFor starts.
        b.redirectErrorStream(true);
        Process p = b.start();
        String out = new String(p.getInputStream().readAllBytes());
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertTrue(out.contains("[None, First, Second]"), out);
    }

    /**
     * Registers two proxy printers, uses a preferences file under the temporary folder, builds
     * fresh settings and a panel over a document with no page, and prints "[None" or "[Default"
     * followed by the printer list. System.exit ends the JVM even while AWT threads are still
     * alive.
     */
    public static void main(String[] args) {
        PrintServiceLookup.registerService(printer("First", MediaSizeName.NA_LETTER));
        PrintServiceLookup.registerService(printer("Second", MediaSizeName.ISO_A4));
        Preferences.file = new File(System.getProperty("java.io.tmpdir"), "no-settings.properties");
        AppState.settings = new PrintSettings();
        PrintSettingsPanel panel = new PrintSettingsPanel(new PrintDocument(null, false));
        System.out.println("[" + (PrintServiceLookup.lookupDefaultPrintService() == null ? "None" : "Default") + ", "
                + String.join(", ", items(find(panel, PrinterComboBox.class))) + "]");
        System.exit(0);
    }
}
