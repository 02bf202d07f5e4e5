/*
 * Builds and drives one task tab: a table and a Gantt chart that share one vertical scroll bar and
 * both read the same RecordTableModel, whose row states (hidden, expanded) and current row decide
 * what is shown. Loading a document fills the records and resets the chart's time range;
 * filtering, toggling, selecting and the navigator calls first update the records, then move the
 * table selection to match. User selection changes go out to the other panels through
 * AppState.notifyPanels, while programmatic moves detach the selection listener so they do not
 * echo back out.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import org.mpxj.ProjectProperties;

import com.brabeza.ColumnSpec;
import com.brabeza.Context;
import com.brabeza.Document;
import com.brabeza.Record;

/**
 * A task tab of page 0, one per Context: the task table (RecordTableModel drawn by
 * ValueCellRenderer) beside its Gantt chart under the GanttScaleHeader scale, with the tab's
 * filter bar. It is the row navigator of the detail panel, which follows its selection.
 */
public class TaskListTab implements GraphComponent, ItemSink, FilterablePage, RibbonTextItem, ZoomablePage, RowNavigator, ListSelectionListener {
    static boolean appFlag = false;
    static boolean toggled = false;
    static boolean flag = false;
    // ID, indicators, name, duration, start, finish, % complete, work, cost, number 1, predecessors, resources
    private static final int[] COLUMNS = { 0, 190, 1, 4, 2, 3, 5, 183, 12, 98, 9, 6 };
    /**
     * Filter bar background while setFlashing is on; null restores the bar's default background.
     */
    private static final Color FLASH = new Color(255, 240, 180);

    private final Context context;
    /**
     * Shared by the table, the Gantt chart, the filter bar and the navigator methods; its current
     * row is the tab's selection as the panels see it.
     */
    private final RecordTableModel records = new RecordTableModel();
    private final TabModel model = new TabModel();
    private final JTable table;
    private final FilterToolBar filterBar;
    private final GanttChart chart = new GanttChart();
    private final GanttScaleHeader timeline;
    private final JSplitPane component;
    /**
     * Created lazily by getSchema on first use.
     */
    private SolrSchema schema = null;

    /** The Gantt model of the tab: its time range, and the rows it holds. */
    public class TabModel extends TimelineModel {
        /** Takes the time range from the loaded document's tasks. */
        public void reset() {
            // With no loaded document the span is null and the range is cleared to null, null.
            Date[] span = DocumentRegistry.getSpan();
            setRange(span == null ? null : span[0], span == null ? null : span[1]);
        }

        public boolean contains(Record record) {
            // Tests the model rows, so a record hidden by a filter or a collapsed parent still
            // counts as contained.
            return records.indexOfId(record.getId()) > -1;
        }

        public void select(Integer key, boolean reveal) {
            TaskListTab.this.select(key, reveal);
        }
    }

    public TaskListTab(Context context) {
        this.context = context;
        // Starts with an empty column model so only the columns added from COLUMNS appear, in that
        // order; each column keeps its model index, which convertColumnIndexToModel later returns.
        table = new JTable(records, new DefaultTableColumnModel());
        // Keeps each column at its ColumnSpec width and lets the always-shown horizontal scroll
        // bar handle overflow.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The chart sizes and positions its bars from this row height, so rows and bars line up.
        table.setRowHeight(19);
        table.setGridColor(Environment.lightGrayColor);
        // One row at a time, matching the single current row the navigator keeps.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ValueCellRenderer renderer = new ValueCellRenderer(records);
        for (int col : COLUMNS) {
            ColumnSpec spec = records.getColumn(col);
            TableColumn column = new TableColumn(col, spec.getWidth(), renderer, null);
            column.setHeaderValue(spec.getName());
            table.addColumn(column);
        }
        table.getSelectionModel().addListSelectionListener(this);
        // The chart's height and bars are read from the records, so any model change resizes and
        // repaints it.
        records.addTableModelListener(e -> {
            chart.revalidate();
            chart.repaint();
        });
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = table.rowAtPoint(e.getPoint());
                int col = table.convertColumnIndexToModel(table.columnAtPoint(e.getPoint()));
                if (row < 0 || col < 0) return;
                // Model column 1 is the third view column (COLUMNS starts 0, 190, 1);
                // double-clicking it expands or collapses the row.
                if (col == 1 && e.getClickCount() == 2) toggle(row);
                else if (AppState.isAltToggled(e) && e.getButton() == MouseEvent.BUTTON1) openCell(row, col);
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // Popup triggers come on press on some platforms and on release on others, so both
                // events run the same check.
                mouseReleased(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) { // the row's popup: add, edit or delete its annotation
                int row = table.rowAtPoint(e.getPoint());
                if (!e.isPopupTrigger() || row < 0) return;
                Record r = records.recordAtView(row);
                javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu();
                menu.add(new AnnotationAction(TaskListTab.this, "", r,
                        com.brabeza.spv.data.shadowData.AnnotationsUtils.findAnnotation(r.getItem().getUniqueID())));
                menu.show(table, e.getX(), e.getY());
            }
        });
        table.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                int row = table.getSelectedRow();
                if (row < 0) return;
                // Enter only opens the cell while AppState.isToggleOn is true; with no selected
                // column (-1) it falls back to the first view column.
                if (e.getKeyChar() == '+' || e.getKeyChar() == '-') toggle(row);
                else if (e.getKeyCode() == KeyEvent.VK_ENTER && AppState.isToggleOn())
                    openCell(row, table.convertColumnIndexToModel(Math.max(0, table.getSelectedColumn())));
                else return;
                // Only handled keys are consumed; every other key returns earlier and keeps the
                // table's normal behaviour.
                e.consume();
            }
        });
        filterBar = new FilterToolBar(context.getName(), this, records);

        JScrollPane tableScroll = new JScrollPane(table);
        // The table's own vertical bar is hidden; the chart's scroll pane below takes it over so
        // both panes scroll together.
        tableScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        tableScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        tableScroll.setColumnHeaderView(table.getTableHeader());
        tableScroll.getColumnHeader().setPreferredSize(new Dimension(0, 30)); // as high as the chart's GanttScaleHeader: rows meet their bars
        JScrollPane chartScroll = new JScrollPane(chart);
        chartScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        JViewport header = new JViewport();
        timeline = new GanttScaleHeader(this);
        header.setView(timeline);
        chartScroll.setColumnHeader(header);
        // Sharing one scroll bar keeps table rows and chart bars at the same vertical offset.
        chartScroll.setVerticalScrollBar(tableScroll.getVerticalScrollBar());
        component = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tableScroll, chartScroll);
        // The table gets 60 percent of any extra width when the split pane is resized.
        component.setResizeWeight(0.6);
        int divider = Preferences.dividerLocation().getValue();
        // A stored divider of zero or less counts as unset and falls back to 600 pixels.
        component.setDividerLocation(divider > 0 ? divider : 600);
    }

    /** Draws each shown task as a bar from its start to its finish on the tab's time scale. */
    class GanttChart extends JComponent {
        @Override
        public Dimension getPreferredSize() {
            TimeScale scale = model.getTimeScale();
            // The chart ends 20 pixels past the position of the range end; with no time scale it
            // has no width.
            int width = scale == null ? 0 : (int) scale.positionOf(model.getEnd()) + 20;
            // Same height as the table, so the shared vertical scroll bar fits both.
            return new Dimension(width, table.getRowCount() * table.getRowHeight());
        }

        @Override
        protected void paintComponent(Graphics g) {
            TimeScale scale = model.getTimeScale();
            if (scale == null) return;
            int h = table.getRowHeight();
            for (int row = 0; row < records.getRowCount(); row++) {
                Record r = records.recordAtView(row);
                // Values 2 and 3 are read as the start and finish dates; rows lacking either date
                // get no bar.
                if (r == null || !(r.getValue(2) instanceof Date) || !(r.getValue(3) instanceof Date)) continue;
                int x1 = (int) scale.positionOf((Date) r.getValue(2));
                // Bars are at least 2 pixels wide: a task starting and finishing at x 100 draws
                // from 100 to 102.
                int x2 = Math.max(x1 + 2, (int) scale.positionOf((Date) r.getValue(3)));
                // Rows with children (summary rows) are drawn dark gray, the rest blue.
                g.setColor(r.getChildren() != null ? Color.DARK_GRAY : new Color(90, 130, 210));
                // With a row height of 19, a bar starts 5 pixels into its row and is 9 pixels
                // tall.
                g.fillRect(x1, row * h + 5, x2 - x1, h - 10);
            }
        }
    }

    @Override
    public void load(Document document) throws Exception {
        // Registered before model.reset, which reads its span from DocumentRegistry.
        DocumentRegistry.register(document);
        records.load(document, false, filterBar);
        model.reset();
        chart.revalidate();
        timeline.revalidate();
        timeline.repaint();
    }

    /** The zoom of the time scale and the Gantt chart: its mode, from 0 (days widest) to 4 (days narrowest). */
    @Override
    public int getZoomLevel() {
        return model.getMode();
    }

    @Override
    public void setZoomLevel(int value) {
        model.setMode(value);
        chart.revalidate();
        chart.repaint();
        timeline.revalidate();
        timeline.repaint();
    }

    @Override
    public void zoom(boolean increase) {
        // Zooming in lowers the mode, toward 0 where days are widest: level 2 becomes 1.
        setZoomLevel(getZoomLevel() + (increase ? -1 : 1));
    }

    /** Sets the Gantt range from the project's start and finish dates. */
    public void applyOptions(Object options) {
        if (options instanceof ProjectProperties) {
            ProjectProperties p = (ProjectProperties) options;
            // The range only changes when both dates are set; they are converted in the system's
            // default time zone.
            if (p.getStartDate() != null && p.getFinishDate() != null) model.setRange(toDate(p.getStartDate()), toDate(p.getFinishDate()));
        }
    }

    private static Date toDate(LocalDateTime time) {
        return Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
    }

    /** Includes each row the filter bar's criteria match; a filter shows matches under collapsed parents too. */
    @Override
    public void applyFilter(boolean reset, FilterToolBar bar) {
        Document document = AppState.getDocument();
        // Before the first load there is no row state to update.
        if (document == null || records.getRowState() == null) return;
        document.applyFilter(bar.getValues());
        // Captured before the row states change so the same record can be selected again
        // afterwards.
        Record selected = getCurrentEntry();
        for (int i = 0; i < records.size(); i++) {
            Integer key = records.getRecord(i).getId();
            // While any filter is active, every row counts as expanded so matches under collapsed
            // parents show; otherwise each row keeps its stored expansion.
            boolean expanded = document.isFiltered() || records.getRowState().isExpanded(key);
            // A row is shown when its key is not among the document's filtered ids.
            records.setState(key, !document.getFilteredIds().contains(key), expanded);
        }
        // A reset, or having no prior selection, clears it; otherwise the record is found again by
        // id, as its view row may have moved.
        if (reset || selected == null) {
            table.clearSelection();
        }
        else {
            records.setCurrentRow(records.indexOfId(selected.getId()));
            showCurrent();
        }
    }

    @Override
    public void setFlashing(boolean flashing, FilterToolBar bar) {
        bar.setBackground(flashing ? FLASH : null);
    }

    @Override
    public FilterToolBar getFilterBar() {
        return filterBar;
    }

    /** Expands or collapses the task in the view row, keeping it selected; a subproject row first merges its file, once. */
    public void toggle(int row) {
        Record r = records.recordAtView(row);
        // A subproject row that is not yet opened first tries to open its file; when openFileEntry
        // succeeds, the toggle stops here.
        if (r != null && r.getPath() != null && !AppState.isOpened(r) && AppState.instance.openFileEntry(r)) return;
        // Rows without children cannot be expanded, so nothing changes.
        if (r == null || !records.isExpandable(records.toModelRow(row))) return;
        records.toggle(r.getId());
        // Re-selects by id because expanding or collapsing shifts the view rows below.
        select(r.getId(), false);
    }

    /** Selects the record with the key; reveal expands its ancestors first. */
    public void select(Integer key, boolean reveal) {
        int modelRow = records.indexOfId(key);
        if (modelRow < 0) return;
        if (reveal) {
            // Expands every ancestor and marks the record shown, so a collapsed or hidden record
            // gets a view row.
            records.getRowState().expandAncestors(key);
            records.setState(key, true, records.getRowState().isExpanded(key));
        }
        // Still -1 when the record has no view row; then only the current row changes and the
        // table keeps its selection.
        int viewRow = records.findViewRow(modelRow);
        records.setCurrentRow(modelRow);
        if (viewRow > -1) {
            table.changeSelection(viewRow, 0, false, false);
            table.scrollRectToVisible(table.getCellRect(viewRow, 0, true));
        }
    }

    /** Alt-click or Enter on a cell: a date opens the day view, resources the resources' page, else the detail. */
    void openCell(int row, int col) {
        Record r = records.recordAtView(row);
        if (r == null) return;
        records.setCurrentRow(records.toModelRow(row));
        Object value = records.getValueAt(row, col);
        // Page 6 is the day view and page 2 the resources' page; model column 6 holds the
        // resources, so only non-empty references there go to that page.
        if (value instanceof Date) AppState.showPage(6, new DateRange((Date) value, Period.DAY));
        else if (col == 6 && r.getReferences() != null && !r.getReferences().isEmpty()) AppState.showPage(2, r);
        else AppState.showPage(5, new ProjectBinding(this, getCurrentRow()));
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        int row = table.getSelectedRow();
        // Ignores intermediate drag events and the empty selection left by clearSelection.
        if (e.getValueIsAdjusting() || row < 0) return;
        records.setCurrentRow(records.toModelRow(row));
        AppState.notifyPanels(this);
    }

    private void showCurrent() {
        int viewRow = records.findViewRow(records.getCurrentRow());
        if (viewRow > -1 && viewRow != table.getSelectedRow()) {
            // Detached while moving the selection so a programmatic move does not notify the
            // panels again.
            table.getSelectionModel().removeListSelectionListener(this);
            table.changeSelection(viewRow, 0, false, false);
            table.getSelectionModel().addListSelectionListener(this);
        }
    }

    @Override
    public void setCurrentRow(int row) {
        records.setCurrentRow(row);
        showCurrent();
    }

    @Override
    public int getCurrentRow() {
        return records.getCurrentRow();
    }

    @Override
    public Record getCurrentEntry() {
        return records.getCurrentEntry();
    }

    @Override
    public Record selectNextEntry() {
        // The records choose the next entry; the table selection then follows quietly through
        // showCurrent.
        Record r = records.selectNextEntry();
        showCurrent();
        return r;
    }

    @Override
    public Record selectPreviousEntry() {
        Record r = records.selectPreviousEntry();
        showCurrent();
        return r;
    }

    @Override
    public boolean canNavigate() {
        return records.canNavigate();
    }

    @Override
    public void setCurrentEntry(Object entry) {
        records.setCurrentEntry(entry);
        showCurrent();
    }

    public void clearSelection() {
        table.clearSelection();
    }

    /** Unlinked, the tab's selection no longer drives the panels below it. */
    public void setLinked(boolean linked) {
        // Linking again leaves the selection empty until the user picks a row.
        if (!linked) clearSelection();
    }

    /** After a file was merged in, reloads the rows (keeping the filter); else repaints. */
    public void refresh(boolean reload) {
        if (reload && AppState.getDocument() != null) {
            try {
                load(AppState.getDocument());
                // Load rebuilds the row states, so the bar's filter is applied again, keeping the
                // current selection.
                applyFilter(false, filterBar);
            } catch (Exception e) {
                // A failed reload is logged by message only, and the tab still repaints.
                Log.error(e.getMessage());
            }
        }
        table.repaint();
        chart.repaint();
    }

    public static void refresh(TaskListTab panel) {
        panel.refresh(false);
    }

    public String getName() {
        return context.getName();
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public JComponent getComponent() {
        return component;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public TabModel getModel() {
        return model;
    }

    public JTable getView() {
        return table;
    }

    public RecordTableModel getRecords() {
        return records;
    }

    public SolrSchema getSchema() {
        // Created on the first call and reused afterwards.
        if (schema == null) schema = new SolrSchema();
        return schema;
    }
}
