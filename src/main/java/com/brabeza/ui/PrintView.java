package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.HierarchyEvent;
import java.awt.print.PageFormat;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.brabeza.Context;
import com.brabeza.Document;

/**
 * Page 1, the print preview: the pages of the page shown before it, as the printer gets them (every copy, in
 * collated or uncollated order; with the second option, the two sides of each sheet next to each other), with
 * their number, the print options (PrintSettingsPanel) beside them and a button that runs the print command.
 */
public class PrintView implements ProjectAware, ItemSink {
    private static final double ZOOM = 0.4;
    private static final int GAP = 16;
    private JPanel component;
    private JPanel side;
    private Sheets sheets;
    private JLabel countLabel;
    private PrintSettingsPanel options;
    private PrintDocument document;
    private PrintSettingsRefresher helper;
    private ProjectAware page;

    public void initialize() {
        component = new JPanel(new BorderLayout());
        sheets = new Sheets();
        component.add(new JScrollPane(sheets), BorderLayout.CENTER);
        side = new JPanel(new BorderLayout());
        JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton printButton = new JButton("");
        printButton.addActionListener(e -> AppState.instance.printCurrentPage());
        bar.add(printButton);
        countLabel = new JLabel("");
        bar.add(countLabel);
        side.add(bar, BorderLayout.NORTH);
        component.add(side, BorderLayout.EAST);
        // shown by AppState.showPage(1, data): preview the page given as data, else the page shown until now
        component.addHierarchyListener(e -> {
            if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0 && e.getChanged() == component
                    && component.getParent() != null)
                show(target());
        });
    }

    private ProjectAware target() {
        Object data = AppState.currentPage == null ? null : AppState.currentPage.getData();
        if (data instanceof ProjectAware && data != this)
            return (ProjectAware) data;
        PageState before = PageHistory.getCurrent();
        if (before != null && before.getTop() != this)
            return before.getTop();
        return getPage();
    }

    /** Previews the given page with the print settings kept. */
    void show(ProjectAware target) {
        page = target;
        document = new PrintDocument(getPage(), false);
        if (options == null) {
            options = new PrintSettingsPanel(document);
            side.add(new JScrollPane(options), BorderLayout.CENTER);
        } else {
            options.setDocument(document);
            document.setPrintService(options.getPrintService());
        }
        helper = new PrintSettingsRefresher(document, options, this);
        AppState.ribbonHelper = helper;
        helper.refresh();
    }

    /** The page previewed (the first task page before any other). */
    public ProjectAware getPage() {
        return page != null ? page : AppState.getFirstPage();
    }

    public PrintDocument getDocument() {
        return document;
    }

    /** The number of pages the printer gets: each page of the document once per copy. */
    public int getPrintedPages() {
        return document == null ? 0 : document.getTotalPages() * Math.max(1, AppState.getSettings().getCopies());
    }

    /** The document page printed at the given place of the printer's sequence. */
    int pageAt(int place) {
        PrintSettings s = AppState.getSettings();
        return s.isCollate() ? place % document.getTotalPages() : place / Math.max(1, s.getCopies());
    }

    /** Shows the pages anew after a change of the settings. */
    void refresh() {
        countLabel.setText(String.valueOf(getPrintedPages()));
        sheets.revalidate();
        sheets.repaint();
    }

    @Override
    public void load(Document document) {
        SwingUtilities.invokeLater(() -> {
            if (helper != null && component.isShowing())
                helper.refresh();
        });
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public JComponent getComponent() {
        return component;
    }

    @Override
    public Context getContext() {
        return null;
    }

    /** The printed pages, a sheet (one page, or two with the second option) at a time, in rows. */
    private class Sheets extends JComponent {
        private Dimension pageSize() {
            PageFormat f = document.getPageFormat();
            return new Dimension((int) (f.getWidth() * ZOOM), (int) (f.getHeight() * ZOOM));
        }

        private int perSheet() {
            return AppState.getSettings().isSecondOptionEnabled() ? 2 : 1;
        }

        private int columns(Dimension sheet) {
            int width = getParent() == null ? 0 : getParent().getWidth();
            return Math.max(1, (width - GAP) / (sheet.width + GAP));
        }

        private Dimension sheetSize() {
            Dimension p = pageSize();
            return new Dimension(p.width * perSheet() + GAP / 4 * (perSheet() - 1), p.height);
        }

        @Override
        public Dimension getPreferredSize() {
            if (document == null)
                return new Dimension();
            Dimension sheet = sheetSize();
            int count = (getPrintedPages() + perSheet() - 1) / perSheet(), columns = columns(sheet);
            int rows = (count + columns - 1) / columns;
            return new Dimension(GAP + columns * (sheet.width + GAP), GAP + rows * (sheet.height + GAP));
        }

        @Override
        protected void paintComponent(Graphics g) {
            g.setColor(Color.GRAY);
            g.fillRect(0, 0, getWidth(), getHeight());
            if (document == null)
                return;
            Dimension size = pageSize(), sheet = sheetSize();
            int columns = columns(sheet), total = getPrintedPages();
            Rectangle clip = g.getClipBounds();
            for (int place = 0; place < total; place++) {
                int n = place / perSheet();
                int x = GAP + (n % columns) * (sheet.width + GAP) + (place % perSheet()) * (size.width + GAP / 4);
                int y = GAP + (n / columns) * (sheet.height + GAP);
                Rectangle r = new Rectangle(x, y, size.width, size.height);
                if (clip != null && !clip.intersects(r))
                    continue;
                g.setColor(Color.WHITE);
                g.fillRect(x, y, size.width, size.height);
                g.setColor(Color.DARK_GRAY);
                g.drawRect(x, y, size.width, size.height);
                Graphics2D pg = (Graphics2D) g.create(x, y, size.width, size.height);
                pg.scale(ZOOM, ZOOM);
                document.print(pg, document.getPageFormat(), pageAt(place));
                pg.dispose();
            }
        }
    }
}
