/*
 * Puts two tables side by side in a horizontal JSplitPane: a MainTable whose model is a
 * ResourceTasksTableModel on the left, and a DataTable on the right with a RowHeaderTable as its
 * column header. Both scroll panes use the same vertical scroll bar, so their rows scroll
 * together. initialize must run before any other method, because every component field stays null
 * until then. The zoom level drives the header and column rebuilds of the right side, and
 * select-all and copy go to whichever table holds a selection, with the left table checked first.
 */
package com.brabeza.ui;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import com.brabeza.Context;
import com.brabeza.Document;
import com.brabeza.Record;

public class TableSplitPanel implements ProjectAware, ZoomablePage, CopyablePage, ItemSink, ResourcePageView {
    private MainTable table = null;
    private DataTable rowTable = null;
    private RowHeaderTable headerPanel = null;

    private javax.swing.JSplitPane splitPane = null;
    /**
     * zoomIn and zoomOut keep this value between 0 and 4. setZoomLevel stores any value as given.
     */
    private int zoomLevel = 0;
    private ResourceTasksTableModel model = null;

    /**
     * strings[0] is the message that copySelection logs when neither table has a selection.
     */
    private static final String[] strings = new String[]{
        decodeString(""),
        decodeString("")
    };

    @Override public int getType() { return 2; }

    public void initialize() {
        boolean active = ResourceTasksTableModel.active;
        table = new MainTable(this);
        model = (ResourceTasksTableModel) table.getModel();
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        javax.swing.JViewport headerViewport = new javax.swing.JViewport();
        headerViewport.setView(table.getTableHeader());
        scrollPane.setColumnHeader(headerViewport);

        rowTable = new DataTable(this);
        javax.swing.JPanel rowContainer = new javax.swing.JPanel(new java.awt.BorderLayout());
        rowContainer.add(rowTable, java.awt.BorderLayout.WEST);
        JScrollPane rowScrollPane = new JScrollPane(rowContainer);
        rowScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        // The right table's own header is removed, and the RowHeaderTable placed in its column
        // header viewport takes its place.
        rowTable.setTableHeader(null);
        javax.swing.JViewport rowHeaderViewport = new javax.swing.JViewport();
        headerPanel = new RowHeaderTable();
        rowHeaderViewport.setView(headerPanel);
        headerViewport.setPreferredSize(rowHeaderViewport.getPreferredSize());
        rowScrollPane.setColumnHeader(rowHeaderViewport);
        rowScrollPane.setVerticalScrollBar(scrollPane.getVerticalScrollBar());

        // A resize weight of 0.5 gives each side half of any extra width. The divider starts 500
        // pixels from the left edge.
        splitPane = new javax.swing.JSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT, scrollPane, rowScrollPane);
        splitPane.setResizeWeight(0.5);
        splitPane.setDividerLocation(500);
        // Tooltips registered with the shared manager then stay up for 60 seconds. The left table
        // is registered so that its tooltips appear.
        javax.swing.ToolTipManager.sharedInstance().setDismissDelay(60000);
        javax.swing.ToolTipManager.sharedInstance().registerComponent(table);
        if (active) {
            Flags.primary = !Flags.primary;
        }
    }

    /**
     * Registers the document first and then loads it into both models. The casts require the
     * tables to carry those exact model types.
     */
    public void loadItem(Document document) {
        DocumentRegistry.register(document);
        ((ResourceTasksTableModel) table.getModel()).loadDocument(document, null);
        ((ResultTableModel) rowTable.getModel()).loadDocument(document);
    }

    /**
     * Reloads and repaints only the right table. The left table is left as it is.
     */
    public void refresh() {
        ((ResultTableModel) rowTable.getModel()).refresh();
        rowTable.revalidate();
        rowTable.repaint();
    }

    @Override public void load(Document document) throws OutOfMemoryError, Exception {
        loadItem(document);
    }

    @Override public int getZoomLevel() { return zoomLevel; }

    @Override public void setZoomLevel(int value) {
        zoomLevel = value;
        headerPanel.setZoomLevel(zoomLevel);
        rowTable.rebuildColumns(zoomLevel);
    }

    public javax.swing.JSplitPane getPanel() { return splitPane; }

    /**
     * Stops at 0: at that level the call does nothing. Otherwise it steps down by one and
     * reapplies the level to the header and the columns.
     */
    public void zoomOut() {
        if (zoomLevel != 0) {
            zoomLevel--;
            headerPanel.setZoomLevel(zoomLevel);
            rowTable.rebuildColumns(zoomLevel);
        }
    }

    /**
     * Stops at 4, so calling it at level 4 leaves everything unchanged.
     */
    public void zoomIn() {
        if (zoomLevel != 4) {
            zoomLevel++;
            headerPanel.setZoomLevel(zoomLevel);
            rowTable.rebuildColumns(zoomLevel);
        }
    }

    /**
     * Replaces the left table's data, then reapplies the current zoom to the right side so its
     * header and columns are rebuilt to match the new rows. clearIds passes null here.
     */
    public void setIds(java.util.Vector data) {
        ((ResourceTasksTableModel) table.getModel()).setData(data);
        table.revalidate();
        table.repaint();
        headerPanel.setZoomLevel(zoomLevel);
        rowTable.rebuildColumns(zoomLevel);
    }

    public void clearIds() {
        setIds(null);
    }

    public RowHeaderTable getHeaderPanel() { return headerPanel; }

    public ResourcePageView getView() { return this; }

    /** Shown under another page, the page keeps no selection of its own. */
    @Override public void setActive(boolean active) {
        if (!active) {
            table.clearSelection();
            rowTable.clearSelection();
        }
    }

    /**
     * When only the right table has a selection, selects everything in the right table. With no
     * selection, or with a selection in the left table, selects everything in the left table.
     */
    @Override public void selectAll() {
        int state = getSelectionState();
        if (2 == state) {
            rowTable.selectAll();
            if (!ResourceTasksTableModel.active) return;
        }
        table.selectAll();
    }

    /**
     * With no selection, logs strings[0] at level 20 and copies nothing. A selection in the left
     * table is copied from there, and a selection only in the right table is copied from the
     * right.
     */
    @Override public void copySelection() {
        int state = getSelectionState();
        if (0 == state) {
            Log.log(20, strings[0]);
            return;
        }
        if (1 == state) {
            table.copySelection();
            if (!ResourceTasksTableModel.active) return;
        }
        rowTable.copySelection();
    }

    /**
     * A table counts as selected only when both its selected row count and column count are above
     * zero, so 3 rows with 0 columns count as no selection. The result is 1 for the left table, 2
     * for the right only, and 0 for neither.
     */
    private int getSelectionState() {
        int tableColumns = table.getSelectedColumnCount();
        int tableRows = table.getSelectedRowCount();
        int rowTableColumns = rowTable.getSelectedColumnCount();
        int rowTableRows = rowTable.getSelectedRowCount();

        boolean tableHasSelection = tableColumns > 0 && tableRows > 0;
        boolean rowTableHasSelection = rowTableColumns > 0 && rowTableRows > 0;

        if (tableHasSelection) return 1;
        if (rowTableHasSelection) return 2;
        return 0;
    }

    public JTable getTable() { return table; }

    public DataTable getRowTable() { return rowTable; }

    public javax.swing.table.AbstractTableModel getModel() { return model; }

    @Override public JComponent getComponent() { return splitPane; }

    @Override public Context getContext() { return null; }

    public void handleEvent(Record record) {}

    /**
     * true zooms in one step and false zooms out one step, each clamped to the 0 to 4 range.
     */
    @Override public void zoom(boolean increase) {
        if (increase) {
            zoomIn();
            if (!ResourceTasksTableModel.active) return;
        }
        zoomOut();
    }

    // XORs each character with a five-byte repeating key; the first character is always processed
    private static String decodeString(String value) {
        char[] chars = value.toCharArray();
        int index = 0;
        do {
            int key = (index % 5 == 0) ? 13 : (index % 5 == 1) ? 83 : (index % 5 == 2) ? 70 : (index % 5 == 3) ? 56 : 6;
            if (index < chars.length) chars[index] ^= key;
            index++;
        } while (index < chars.length);
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
