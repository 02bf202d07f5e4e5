package com.brabeza;

import java.awt.Color;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import org.mpxj.mpp.GanttChartView;
import org.mpxj.mpp.TableFontStyle;

/** A view (tab) of the document with its filter and text styles. */
public class Context {
    public static CellStyle DEFAULT_STYLE, SUMMARY_STYLE;

    static {
        initialize();
    }

    private final String name;
    private final boolean visible, table;
    private String filter = "";
    private CellStyle defaultStyle, summaryStyle;
    private final Map<Long, CellStyle> cellStyles = new HashMap<>();

    public Context(String name, boolean visible, boolean table) {
        this.name = name;
        this.visible = visible;
        this.table = table;
    }

    /** A task view read from the file: its name, default filter and font styles. */
    Context(GanttChartView view) {
        this(view.getName() == null ? "" : view.getName(), true, true);
        if (view.getDefaultFilterName() != null)
            filter = view.getDefaultFilterName();
        defaultStyle = CellStyle.of(view.getNonCriticalTasksFontStyle());
        summaryStyle = CellStyle.of(view.getSummaryTasksFontStyle());
        TableFontStyle[] styles = view.getTableFontStyles();
        for (int i = 0; styles != null && i < styles.length; i++) {
            int column = ColumnInfo.columnOf(styles[i].getFieldType());
            if (column >= 0 && CellStyle.of(styles[i]) != null)
                cellStyles.put(cellKey(column, styles[i].getRowUniqueID()), CellStyle.of(styles[i]));
        }
    }

    /** (Re)builds the plain default styles in the font set by {@link Document#setFontName}. */
    public static void initialize() {
        DEFAULT_STYLE = new CellStyle(Document.fontName, 12, false, false, false, Color.BLACK);
        SUMMARY_STYLE = new CellStyle(Document.fontName, 12, true, false, false, Color.BLACK);
    }

    private static long cellKey(int column, int styleKey) {
        return ((long) styleKey << 16) | column;
    }

    public String getName() {
        return name;
    }

    public boolean isVisible() {
        return visible;
    }

    /** The view's filter name, never null. */
    public String getFilter() {
        return filter;
    }

    /** The filter as a list: empty when there is none. */
    public LinkedList<String> getFilterList() {
        LinkedList<String> list = new LinkedList<>();
        if (!filter.isEmpty())
            list.add(filter);
        return list;
    }

    /** Table style: 1 for a table view, 0 otherwise. */
    public int getStyle() {
        return table ? 1 : 0;
    }

    /** The style of one cell (column of the task with that style key), or null. */
    public CellStyle getCellStyle(int column, Integer styleKey) {
        return styleKey == null ? null : cellStyles.get(cellKey(column, styleKey));
    }

    public CellStyle getDefaultStyle() {
        return defaultStyle != null ? defaultStyle : DEFAULT_STYLE;
    }

    public CellStyle getSummaryStyle() {
        return summaryStyle != null ? summaryStyle : SUMMARY_STYLE;
    }

    public CellStyle getCompletedStyle() {
        return getDefaultStyle();
    }

    public CellStyle getOverdueStyle() {
        return getDefaultStyle();
    }

    public CellStyle getDueTodayStyle() {
        return getDefaultStyle();
    }
}
