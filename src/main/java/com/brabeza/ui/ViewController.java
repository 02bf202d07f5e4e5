/*
 * Builds and drives the split view of the grid page. initialize creates both tables, their scroll
 * panes and the split pane; it must run before any other method, because every field starts null.
 * load hands a document to the outline table's model and then re-applies the zoom level, which
 * updates the time header and rebuilds the period columns.
 */
package com.brabeza.ui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;

import com.brabeza.Context;
import com.brabeza.Document;

/**
 * The grid page (page 3): the task outline (GridTable) beside the work per period
 * (ClipboardTable) under a time header, sharing one vertical scroll bar.
 */
public class ViewController implements GraphComponent, ItemSink, CopyablePage, ZoomablePage {
    private GridTable mainTable = null;
    private ClipboardTable linkedTable = null;
    private RowHeaderTable header = null;
    private JSplitPane splitPane = null;
    private int zoomLevel = 2;

    public void initialize() {
        mainTable = new GridTable(this);
        linkedTable = new ClipboardTable(this);
        JScrollPane left = new JScrollPane(mainTable);
        // The bar is hidden here because the right pane displays this same bar object, set further
        // down.
        left.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        left.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        // The period table drops its own header; the RowHeaderTable set as the right pane's column
        // header takes its place.
        linkedTable.setTableHeader(null);
        JPanel rows = new JPanel(new BorderLayout());
        // In WEST, BorderLayout keeps the period table at its preferred width instead of
        // stretching it across the viewport.
        rows.add(linkedTable, BorderLayout.WEST);
        JScrollPane right = new JScrollPane(rows);
        right.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        header = new RowHeaderTable();
        JViewport headerView = new JViewport();
        headerView.setView(header);
        right.setColumnHeader(headerView);
        left.setColumnHeaderView(mainTable.getTableHeader());
        // Gives the outline header the time header's preferred size, so both header rows have
        // equal height and the table rows line up.
        left.getColumnHeader().setPreferredSize(headerView.getPreferredSize());
        right.setVerticalScrollBar(left.getVerticalScrollBar());
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
        // Extra width on resize is split evenly between the panes, and the divider starts 500
        // pixels from the left.
        splitPane.setResizeWeight(0.5);
        splitPane.setDividerLocation(500);
    }

    @Override
    public void load(Document document) {
        DocumentRegistry.register(document);
        getRecordModel().load(document);
        // Re-applied so that the time header and period columns are rebuilt for the new document.
        setZoomLevel(zoomLevel);
    }

    public void reset() {
        clearSelections();
    }

    public JTable getLinkedTable() {
        return linkedTable;
    }

    public JTable getMainTable() {
        return mainTable;
    }

    public GridOutlineTableModel getRecordModel() {
        return (GridOutlineTableModel) mainTable.getModel();
    }

    public void clearSelections() {
        mainTable.clearSelection();
        linkedTable.clearSelection();
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public JComponent getComponent() {
        return splitPane;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void selectAll() {
        mainTable.selectAll();
    }

    @Override
    public void copySelection() {
        if (linkedTable.getSelectedRowCount() > 0) linkedTable.copySelectionToClipboard();
        else mainTable.copySelectionToClipboard();
    }

    @Override
    public int getZoomLevel() {
        return zoomLevel;
    }

    @Override
    public void setZoomLevel(int level) {
        // Clamped to 0..4; e.g. zoom(true) at level 4 asks for 5 and stays at 4, and zoom(false)
        // at 0 stays at 0.
        zoomLevel = Math.max(0, Math.min(4, level));
        header.setZoomLevel(zoomLevel);
        linkedTable.rebuildColumns(zoomLevel);
    }

    @Override
    public void zoom(boolean increase) {
        setZoomLevel(zoomLevel + (increase ? 1 : -1));
    }
}
