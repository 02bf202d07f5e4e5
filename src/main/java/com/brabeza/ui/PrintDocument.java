package com.brabeza.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.SheetCollate;
import javax.print.attribute.standard.Sides;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;

/**
 * One page of the window laid out on paper: its component in full (a scroll pane's whole view with its
 * headers, both sides of a split pane) at the scale of AppState.getSettings(), cut into tiles the size of the
 * imageable area, left to right, then top to bottom. Made by the print command, it asks for the options
 * (PrintSettingsPanel) and prints through java.awt.print to the printer chosen there.
 */
public class PrintDocument implements Printable, Pageable {
    private final ProjectAware page;
    private PrintService printService = null;
    private PageFormat pageFormat = new PageFormat();
    private Dimension size = new Dimension();
    private double scale = 1;
    private int horizontalPages = 1;
    private int verticalPages = 1;

    /** The print command: the page (or the page a preview shows) with the options dialog, printed on OK. */
    public PrintDocument(ProjectAware page) {
        this(page instanceof PrintView ? ((PrintView) page).getPage() : page, false);
        if (AppState.messageDialog != null)
            AppState.messageDialog.dispose();
        PrintSettingsPanel panel = new PrintSettingsPanel(this);
        PrintSettingsRefresher previous = AppState.ribbonHelper;
        AppState.ribbonHelper = new PrintSettingsRefresher(this, panel, null);
        AppState.ribbonHelper.refresh();
        int answer = JOptionPane.showConfirmDialog(AppState.instance, panel,
                AppState.instance == null ? "" : AppState.instance.getTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        AppState.ribbonHelper = previous;
        if (previous != null)
            previous.refresh();
        if (answer == JOptionPane.OK_OPTION && panel.applySettings())
            print();
    }

    /** The page laid out with the current settings, without a dialog (the preview's document). */
    PrintDocument(ProjectAware page, boolean dialog) {
        this.page = page;
        paginate();
    }

    public void setPrintService(PrintService service) {
        printService = service;
    }

    public PrintService getPrintService() {
        return printService;
    }

    /** Lays the page out again after a change of the settings. */
    public void paginate() {
        PrintSettings s = AppState.getSettings();
        Paper paper = new Paper();
        paper.setSize(s.getPaperWidth(), s.getPaperHeight());
        paper.setImageableArea(s.getImageableX(), s.getImageableY(), s.getImageableWidth(), s.getImageableHeight());
        pageFormat = new PageFormat();
        pageFormat.setPaper(paper);
        pageFormat.setOrientation(s.getOrientation() == 1 ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
        size = contentSize(page == null ? null : page.getComponent());
        double w = pageFormat.getImageableWidth(), h = pageFormat.getImageableHeight();
        int cw = Math.max(1, size.width), ch = Math.max(1, size.height);
        if (s.isFirstOptionEnabled())
            scale = Math.min(w / cw, h / ch);
        else if (s.getScaleMode() == 2)
            scale = Math.max(1, s.getAlternateScale()) * w / cw;
        else
            scale = Math.max(1, s.getScaleMode() == 1 ? s.getCustomScale() : s.getScalePercent()) / 100.0;
        horizontalPages = count(cw * scale, w);
        verticalPages = count(ch * scale, h);
    }

    private static int count(double length, double pageLength) {
        return Math.max(1, (int) Math.ceil(length / pageLength - 1e-6));
    }

    public int getHorizontalPages() {
        return horizontalPages;
    }

    public int getVerticalPages() {
        return verticalPages;
    }

    public int getTotalPages() {
        return horizontalPages * verticalPages;
    }

    public double getScale() {
        return scale;
    }

    public PageFormat getPageFormat() {
        return pageFormat;
    }

    @Override
    public int getNumberOfPages() {
        return getTotalPages();
    }

    @Override
    public PageFormat getPageFormat(int pageIndex) {
        return pageFormat;
    }

    @Override
    public Printable getPrintable(int pageIndex) {
        return this;
    }

    @Override
    public int print(Graphics graphics, PageFormat format, int pageIndex) {
        if (pageIndex < 0 || pageIndex >= getTotalPages())
            return NO_SUCH_PAGE;
        PrintSettings s = AppState.getSettings();
        Graphics2D g = (Graphics2D) graphics.create();
        double w = format.getImageableWidth(), h = format.getImageableHeight();
        g.translate(format.getImageableX() + s.getOffsetX(), format.getImageableY() + s.getOffsetY());
        g.clip(new Rectangle2D.Double(0, 0, w, h));
        g.translate(-(pageIndex % horizontalPages) * w, -(pageIndex / horizontalPages) * h);
        g.scale(scale, scale);
        paintContent(page == null ? null : page.getComponent(), g);
        g.dispose();
        return PAGE_EXISTS;
    }

    /** Prints all pages to the chosen printer with the copies, collation and sides of the settings. */
    public boolean print() {
        PrintSettings s = AppState.getSettings();
        PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
        attributes.add(new Copies(Math.max(1, s.getCopies())));
        attributes.add(s.isCollate() ? SheetCollate.COLLATED : SheetCollate.UNCOLLATED);
        attributes.add(s.isSecondOptionEnabled() ? Sides.DUPLEX : Sides.ONE_SIDED);
        try {
            PrinterJob job = PrinterJob.getPrinterJob();
            if (printService != null)
                job.setPrintService(printService);
            job.setPageable(this);
            job.print(attributes);
            return true;
        } catch (PrinterException e) {
            Log.report(e.getMessage());
            return false;
        }
    }

    /** The size of a component printed in full. */
    static Dimension contentSize(Component c) {
        if (c instanceof JScrollPane) {
            JScrollPane p = (JScrollPane) c;
            Dimension head = contentSize(header(p)), side = viewSize(p.getRowHeader()), view = viewSize(p.getViewport());
            return new Dimension(side.width + Math.max(head.width, view.width), head.height + Math.max(side.height, view.height));
        }
        if (c instanceof JSplitPane) {
            JSplitPane p = (JSplitPane) c;
            Dimension a = contentSize(p.getLeftComponent()), b = contentSize(p.getRightComponent());
            return p.getOrientation() == JSplitPane.HORIZONTAL_SPLIT
                    ? new Dimension(a.width + b.width, Math.max(a.height, b.height))
                    : new Dimension(Math.max(a.width, b.width), a.height + b.height);
        }
        return sizeOf(c);
    }

    /** Paints a component in full at the graphics' origin, the way contentSize measures it. */
    static void paintContent(Component c, Graphics2D g) {
        if (c instanceof JScrollPane) {
            JScrollPane p = (JScrollPane) c;
            Dimension head = contentSize(header(p)), side = viewSize(p.getRowHeader());
            paintPart(header(p), g, side.width, 0);
            paintPart(p.getRowHeader(), g, 0, head.height);
            paintPart(p.getViewport(), g, side.width, head.height);
        } else if (c instanceof JSplitPane) {
            JSplitPane p = (JSplitPane) c;
            Dimension a = contentSize(p.getLeftComponent());
            paintPart(p.getLeftComponent(), g, 0, 0);
            boolean across = p.getOrientation() == JSplitPane.HORIZONTAL_SPLIT;
            paintPart(p.getRightComponent(), g, across ? a.width : 0, across ? 0 : a.height);
        } else if (c != null) {
            c.printAll(g);
        }
    }

    private static void paintPart(Component c, Graphics2D g, int x, int y) {
        if (c instanceof JViewport)
            c = ((JViewport) c).getView();
        if (c == null)
            return;
        Dimension d = contentSize(c);
        Graphics2D part = (Graphics2D) g.create();
        part.translate(x, y);
        part.clipRect(0, 0, d.width, d.height);
        paintContent(c, part);
        part.dispose();
    }

    /** The column header; a table taken out of the window has lost it, but it still has its own. */
    private static Component header(JScrollPane p) {
        Component view = p.getViewport() == null ? null : p.getViewport().getView();
        if (p.getColumnHeader() != null && p.getColumnHeader().getView() != null)
            return p.getColumnHeader().getView();
        return view instanceof JTable ? ((JTable) view).getTableHeader() : null;
    }

    private static Dimension viewSize(JViewport viewport) {
        return viewport == null ? new Dimension() : contentSize(viewport.getView());
    }

    /** The component's size; one never laid out takes its preferred size, so it can be painted. */
    private static Dimension sizeOf(Component c) {
        if (c == null)
            return new Dimension();
        Dimension d = c.getSize();
        if (d.width > 0 && d.height > 0)
            return d;
        d = c.getPreferredSize();
        c.setSize(d);
        layout(c);
        return d;
    }

    private static void layout(Component c) {
        if (c instanceof Container) {
            ((Container) c).doLayout();
            for (Component child : ((Container) c).getComponents())
                layout(child);
        }
    }
}
