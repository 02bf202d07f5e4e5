/*
 * Renders each cell of the record table as a Swing label, and for one indicator column as a panel
 * of icons. Each call clears what the previous cell left on the reused label, maps the view row
 * and column to the model, and picks a background from the selection and the model's row colour.
 * It then picks a font and colour from the context's per-column cell style or from a row-state
 * style. Last, it formats the text by column type (numeric, composite duration or specific
 * columns) and adds tooltips, tree icons and indentation. Fonts are reused through a static cache,
 * and one static text buffer is emptied before any text is built.
 */
package com.brabeza.ui;

import com.brabeza.CellStyle;
import com.brabeza.ColumnInfo;
import com.brabeza.Context;
import com.brabeza.TimeAmount;
import com.brabeza.PatternFormatter;
import com.brabeza.Record;
import com.brabeza.TimeUnit;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

public class ValueCellRenderer extends DefaultTableCellRenderer {


  /**
   * Background for unselected rows without a model row colour, and the fallback whenever no other
   * background applies.
   */
  private Color normalBackground;
  private Color selectedBackground;
  private Color defaultForeground;
  /**
   * Overrides any style colour for disabled or external records.
   */
  private Color grayForeground;
  /**
   * Supplies row mapping, records, row colours, expansion state and raw column values; set once by
   * the constructor.
   */
  private RecordTableModel model = null;
  /**
   * Tree icons for the name column, loaded once from paths under Environment.getBasePath() and
   * shared by all instances.
   */
  public static final ImageIcon leafIcon;
  public static final ImageIcon expandedIcon;
  public static final ImageIcon collapsedIcon;
  /**
   * These labels are static and reused: each render of the indicator column adds them to a newly
   * created panel, which moves them out of the panel that held them before.
   */
  private static JLabel completedLabel;
  private static JLabel constraintLabel;
  private static JLabel noteLabel;
  private static JLabel hyperlinkLabel;
  private static JLabel lockLabel;
  /**
   * Shared by every instance, so the last constructed renderer decides its family and size.
   */
  private static Font baseFont;
  /**
   * Fonts made by findFont, searched linearly by name, style and size; entries are only ever
   * added.
   */
  private static LinkedList<Font> fontCache;
  /**
   * Shared scratch buffer for composite text; it is emptied in each render call, so nothing may
   * rely on its contents across calls.
   */
  private static StringBuffer textBuffer;
  private static final String[] strings;

  static {
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", ""
    };
    // Sized to match the 21 entries, so strings is indexed 0 to 20.
    final String[] decoded = new String[21];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      // The do-while body runs once even for a zero-length array, which is why the write is
      // bounds-checked.
      int pos = 0;
      // every character is XOR-ed with a five-value key
      do {
        int key;
        // The key cycles with the character position: position 0 uses 37, 1 uses 34, and position
        // 5 starts again at 37.
        switch (pos % 5) {
          case 0:
            key = 37;
            break;
          case 1:
            key = 34;
            break;
          case 2:
            key = 22;
            break;
          case 3:
            key = 96;
            break;
          default:
            key = 29;
            break;
        }
        if (pos < chars.length) chars[pos] = (char) (chars[pos] ^ key);
        pos++;
      } while (pos < chars.length);
      // Interning makes identical texts share one instance.
      decoded[index] = new String(chars).intern();
    }
    strings = decoded;

    // The base path and the name are joined directly, with no separator added between them.
    leafIcon = new ImageIcon(Environment.getBasePath() + strings[18]);
    expandedIcon = new ImageIcon(Environment.getBasePath() + strings[13]);
    collapsedIcon = new ImageIcon(Environment.getBasePath() + strings[19]);

    completedLabel = new JLabel(new ImageIcon(Environment.getBasePath() + strings[17]));
    constraintLabel = new JLabel(new ImageIcon(Environment.getBasePath() + strings[16]));
    noteLabel = new JLabel(new ImageIcon(Environment.getBasePath() + strings[20]));
    hyperlinkLabel = new JLabel(new ImageIcon(Environment.getBasePath() + strings[14]));
    lockLabel = new JLabel(new ImageIcon(Environment.getBasePath() + strings[15]));

    baseFont = null;
    fontCache = new LinkedList<Font>();
    textBuffer = new StringBuffer();
  }

  public ValueCellRenderer(RecordTableModel model) {
    this.model = model;
    normalBackground = Color.WHITE;
    selectedBackground = new Color(220, 220, 255);
    defaultForeground = Color.BLACK;
    grayForeground = Color.GRAY;
    // Takes the environment font's family, in plain style, at this label's current size.
    baseFont = new java.awt.Font(Environment.getFont().getName(), Font.PLAIN, getFont().getSize());
  }

  /**
   * Returns the component used for drawing the cell. This method is used to configure the
   * renderer so that it appropriately renders the cell.
   */
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    boolean _bAppFlag = TaskListTab.appFlag;
    // The superclass sets the text from the value and applies the default colours and border; the
    // steps below adjust that result.
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    {
      // Negative indices give an empty label without touching the model.
      if (row < 0 || column < 0) {
        setText("");
        return this;
      }
    }
    /// clear values set by default renderer
    setIcon(null);
    setToolTipText(null);
    textBuffer.setLength(0);
    setFont(baseFont);
    setForeground(defaultForeground);
    /// clear values set by default renderer
    int modelRow = model.toModelRow(row);
    int modelColumn = table.convertColumnIndexToModel(column);
    Record record = model.getRecord(modelRow);
    /// == consider a custom row background
    background:
    {
      // Selection colour takes precedence; when the flag is false, the row colour is not consulted
      // for a selected row.
      if (isSelected) {
        setBackground(selectedBackground);
        if (!_bAppFlag)
          break background;
      }
      Color rowColor = model.getColor(modelRow);
      if (rowColor != null) {
        setBackground(rowColor);
        if (_bAppFlag) {
          setBackground(normalBackground);
        }
      } else {
        setBackground(normalBackground);
      }
    }
    /// == consider a custom row background
    {
      // Rows without a record keep only the background and the superclass text.
      if (record == null) return this;
    }
    {
      // Null becomes an empty string, so later instanceof checks fail quietly and the toString
      // fallback for the calculated columns has an object to call.
      if (value == null)
        value = "";
    }
    boolean isExpandable = model.isExpandable(modelRow);
    boolean isEnabled = record.isEnabled();
    Context context = AppState.getActivePage().getContext();
    CellStyle cellStyle = null;
    // Without an active context no per-column style is looked up and the row-state branch is
    // skipped, which leaves the built-in summary or default style.
    if (null != context) {
      cellStyle = context.getCellStyle(modelColumn, record.getStyleKey());
    }

    style:
    {
      if (null != cellStyle) { /// set cellstyle
        // The flags start at 0, so each XOR sets a bit: bold plus italic gives Font.BOLD ^
        // Font.ITALIC = 1 ^ 2 = 3. Expandable rows are made bold even when the style is not bold.
        int styleFlags = 0;
        {
          if (cellStyle.isBold() || model.isExpandable(modelRow))
            styleFlags ^= Font.BOLD;
        }
        {
          if (cellStyle.isItalic())
            styleFlags ^= Font.ITALIC;
        }
        {
          if (cellStyle.isUnderline())
            ;
        }
        // A font name equal to strings[0] stands for the environment font.
        String fontName = cellStyle.getFontName();
        if (fontName.equals(strings[0]))
          fontName = Environment.getFont().getName();
        setFont(findFont(fontName, styleFlags, cellStyle.getFontSize()));
        setForeground(cellStyle.getColor());
        // When the flag is false, a per-column style ends styling here, so the strikethrough for
        // disabled records below is not applied to it; the graying further down still is.
        if (!_bAppFlag)
          break style;
      }
      /// no cellstyle
      cellStyle = isExpandable ? Context.SUMMARY_STYLE : Context.DEFAULT_STYLE;
      rowStyle:
      {
        // Row states are checked in the order completed, summary, overdue, due today, then
        // default, and with the flag false the first match wins. Each value is unboxed directly,
        // so the record must return a non-null Boolean for 191, 11 and 189.
        if (null != context) {
          if ((Boolean) record.getValue(191)) {
            cellStyle = context.getCompletedStyle();
            if (!_bAppFlag)
              break rowStyle;
          }
          if (isExpandable) {
            cellStyle = context.getSummaryStyle();
            if (!_bAppFlag)
              break rowStyle;
          }
          if ((Boolean) record.getValue(11)) {
            cellStyle = context.getOverdueStyle();
            if (!_bAppFlag)
              break rowStyle;
          }
          if ((Boolean) record.getValue(189)) {
            cellStyle = context.getDueTodayStyle();
            if (_bAppFlag)
              cellStyle = context.getDefaultStyle();
          } else {
            cellStyle = context.getDefaultStyle();
          }
        }
      }
      // Unlike the per-column branch, boldness here comes only from the style itself.
      Font font = findFont(cellStyle.getFontName(), styleFlags(cellStyle.isItalic(), cellStyle.isBold()), cellStyle.getFontSize());
      {
        // Disabled records get a strikethrough copy of the font; this derived font is not put in
        // the cache.
        if (!isEnabled) {
          Hashtable<TextAttribute, Object> fontAttrs = new Hashtable<TextAttribute, Object>();
          fontAttrs.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
          font = font.deriveFont(fontAttrs);
        }
      }
      setFont(font);
      setForeground(cellStyle.getColor());
    }
    /// gray out disabled or inactive rows
    {
      // Gray replaces any colour chosen above, for external records as well as disabled ones.
      if (!isEnabled || record.isExternal()) {
        setForeground(grayForeground);
      }
    }
    {
      // Alignment comes from the model column's metadata.
      setHorizontalAlignment(model.getColumn(table.convertColumnIndexToModel(column)).getAlignment().getJLableAlign());
    }
    {
      // Placeholder rows keep the styling but show the superclass text unchanged.
      if (record.isPlaceholder()) return this;
    }
    switch (ColumnInfo.forColumn(modelColumn).getType()) {
      case NUMERIC: {
        // The superclass text stays when the value is not a Double, is NaN, or no number format is
        // set.
        NumberFormat formatter = AppState.getDocument().getNumberFormat();
        {
          Double dval = value instanceof Double ? (Double) value : null;
          if (null != dval && !dval.isNaN()) {
            {
              if (formatter != null)
                setText(formatter.format(dval.doubleValue()));
            }
          }
        }
        return this;
      }
      case COMPOSITE: {
        {
          // When the calendar displays days, the amount is divided by hours per day:
          // getMinutesPerDay of 480 gives 8.0, so an amount of 20 becomes an Interval of 2.5 days.
          // Otherwise an Interval or String value is shown as it is.
          if (modelColumn == 183) {
            TimeAmount work = (TimeAmount) record.getValue(183);
            effortText:
            {
              if (work.getCalendar().getDisplayUnit() == TimeUnit.DAYS) {
                double hours = work.getAmount();
                double hoursPerDay = work.getCalendar().getMinutesPerDay() / 60.0;
                Interval interval = new Interval(hours / hoursPerDay, TimeUnit.DAYS);
                textBuffer.append(interval.describe());
                if (!_bAppFlag)
                  break effortText;
              }
              if (value instanceof Interval) {
                textBuffer.append(((Interval) value).describe());
                if (!_bAppFlag)
                  break effortText;
              }
              if (value instanceof String)
                textBuffer.append((String) value);
            }
            if (!_bAppFlag) {
              setText(textBuffer.toString());
              return this;
            }
          }
        }
        {
          // For other composite columns a String is shown as it is; any other value is cast to
          // Interval, so another type throws ClassCastException.
          if (value instanceof String) {
            textBuffer.append((String) value);
            if (!_bAppFlag) {
              setText(textBuffer.toString());
              return this;
            }
          }
          textBuffer.append(((Interval) value).describe());
        }
        {
          if (modelColumn == 4) {
            if (record.getValue(61).equals(Boolean.TRUE)) {
              textBuffer.append("");
            }
          }
        }
        setText(textBuffer.toString());
        return this;
      }
      default: {
        switch (modelColumn) {
          case 1: {
            // Reads the raw model value rather than the value argument, and uses its trimmed form
            // as the tooltip.
            String text = (String) model.valueAt(modelRow, modelColumn);
            {
              if (text == null) {
                text = "";
                if (_bAppFlag)
                  setToolTipText(text.trim());
              } else {
                setToolTipText(text.trim());
              }
            }
            {
              // Expandable rows show the expanded or collapsed icon according to the row state for
              // the record id; other rows show the leaf icon.
              if (isExpandable) {
                setIcon(model.getRowState().isExpanded(record.getId()) ? expandedIcon : collapsedIcon);
                if (_bAppFlag)
                  setIcon(leafIcon);
              } else {
                setIcon(leafIcon);
              }
            }

            // indent level
            int indent = 0;
            // The depth in column 8 indents by 10 pixels per level: depth 3 gives a 30-pixel left
            // border, and a null depth gives none.
            Integer depth = (Integer) model.valueAt(modelRow, 8);
            {
              if (depth != null)
                indent = depth.intValue();
            }
            Border indentBorder = BorderFactory.createEmptyBorder(0, indent * 10, 0, 0);
            setBorder(indentBorder);
            return this;
          }
          case 6: {
            String name = (String) model.valueAt(modelRow, modelColumn);
            if (name != null && name != "") {
              setToolTipText(name.trim());
            }
            return this;
          }
          case 9:
            setText((String) model.valueAt(modelRow, modelColumn));
            return this;
          case 98:
          case 99:
          case 100:
          case 101:
          case 102:
          case 103:
          case 104:
          case 105:
          case 106:
          case 107:
          case 108:
          case 109:
          case 110:
          case 111:
          case 112:
          case 113:
          case 114:
          case 115:
          case 116:
          case 117:
            try {
              // A value that is not a Double throws ClassCastException, and the catch shows its
              // toString instead. Null or NaN leaves the superclass text.
              Double calculatedValue = (Double) value;
              PatternFormatter formatter;
              {
                if (null != calculatedValue && !calculatedValue.isNaN()) {
                  formatter = new PatternFormatter(strings[4], '.', ',');
                  setText(formatter.format(calculatedValue));
                }
              }
            } catch (Exception ignored) {
              setText(value.toString());
            }
            return this;
          case 139:
            setText((String) model.valueAt(modelRow, modelColumn));
            return this;
          case 184: {
            // Non-empty notes switch to the environment font, replacing the style font.
            String noteText = (String) value;
            if (noteText != null && noteText.length() > 0) {
              setFont(Environment.getFont());
              setToolTipText(noteText.trim());
            }
            return this;
          }
          case 185:
          case 186:
          case 187:
            // These columns are shown in blue whatever the style says.
            setForeground(Color.BLUE);
            return this;
          case 190: {
            // Counts as completed only when column 5 holds the Integer 100; values of other types
            // never count.
            boolean completed = false;
            Object percentComplete = record.getValue(5);
            {
              if (percentComplete != null) {
                if (percentComplete instanceof Integer) {
                  int percent = ((Integer) percentComplete).intValue();
                  if (percent == 100) completed = true;
                }
              }
            }
            String constraintType = (String) model.valueAt(modelRow, 25);
            Date constraintDate = (Date) model.valueAt(modelRow, 24);
            String noteText = (String) model.valueAt(modelRow, 184);
            String hyperlink = (String) model.valueAt(modelRow, 185);
            {
              // Column 186 is used when column 185 is null or empty.
              if (null == hyperlink || hyperlink.length() < 1) {
                hyperlink = (String) model.valueAt(modelRow, 186);
              }
            }
            Annotation annotation = AnnotationsUtils.findAnnotation(record.getItem().getUniqueID());

            {
              // With no indicator to show, the label is returned with only its background and
              // superclass text.
              if (completed == false && (null == constraintType || null == constraintDate) && null == constraintDate && (null == noteText || noteText.length() <= 0) && (null == hyperlink || hyperlink.length() <= 0) && record.isLocked() != Boolean.TRUE && null == annotation) {
                return this;
              }
            }
            JPanel infoIcons = new JPanel();
            infoIcons.setLayout(new BoxLayout(infoIcons, BoxLayout.X_AXIS));
            // The panel copies the label's background so the selection or row colour still shows.
            infoIcons.setBackground(getBackground());

            StringBuffer tooltip = new StringBuffer();

            {
              if (completed) {
                infoIcons.add(completedLabel);
                String finishDate = "";
                // The finish date comes from column 3 and stays empty unless that value is a Date.
                Object val = model.valueAt(modelRow, 3);
                if (val instanceof Date) {
                  finishDate = DateFormats.formatByPreference((Date) val);
                }

                // This entry is always first, so it is appended directly, without a separator and
                // without trimming.
                tooltip.append(LocalText.getText(strings[5])).append(" ").append(finishDate).append("");
              }
            }

            {
              if (null != constraintType && null != constraintDate) {
                infoIcons.add(constraintLabel);
                appendText(tooltip, LocalText.getText(strings[9]) + " " + "" + constraintType +
                  "" + " " + LocalText.getText(strings[1]) + " " +
                  DateFormats.formatByPreference(constraintDate) + "");
              }
            }

            {
              if (noteText != null && noteText.length() > 0) {
                infoIcons.add(noteLabel);
                // Notes are cut to 200 characters and marked when the result is exactly 200 long:
                // a 350-character note keeps its first 200 plus strings[6], and so does a note of
                // exactly 200.
                StringBuffer noteToShow = new StringBuffer(noteText.substring(0, Math.min(noteText.length(), 200)));
                {
                  if (noteToShow.length() == 200)
                    noteToShow.append(strings[6]);
                }
                {
                  // Only the first newline is removed; any later ones remain.
                  int newlineIndex = noteToShow.indexOf("\n");
                  if (newlineIndex > -1)
                    noteToShow.deleteCharAt(newlineIndex);
                }
                noteToShow.insert(0, LocalText.getText(strings[10]) + strings[2] + "");
                noteToShow.append("");
                appendText(tooltip, noteToShow.toString());
              }
            }


            {
              if ((hyperlink != null && hyperlink.length() > 0)) {
                infoIcons.add(hyperlinkLabel);
                appendText(tooltip, LocalText.getText(strings[11]) + strings[2] + hyperlink);
              }
            }

            {
              if (record.isLocked() == Boolean.TRUE) {
                infoIcons.add(lockLabel);
                appendText(tooltip, LocalText.getText(strings[3]) + " " + "" +
                  record.getLockOwner() + "");
              }
            }

            {
              if (null != annotation) {
                appendText(tooltip, LocalText.getText(strings[7]) + strings[2] + (annotation.getComment() != null ? annotation.getComment() : ""));
                // A new label is made on each render, with its icon chosen by the annotation type.
                JLabel annotationLabel = new JLabel(AnnotationDialog.getIcon(annotation.getType()));
                infoIcons.add(annotationLabel);
              }
            }
            // The combined tooltip goes on the panel, since the panel replaces this label as the
            // rendered component.
            infoIcons.setToolTipText(tooltip.toString());
            infoIcons.setBorder(BorderFactory.createEmptyBorder());
            return infoIcons;
          }
          default: {
            {
              if (value instanceof Date) {
                setText(DateFormats.formatByPreference((Date) value));
              }
            }
            return this;
          }
        }
      }
    }
  }

  /**
   * Puts the separator only between entries and trims each message: appending "A" and then " B "
   * gives "A", then strings[12], then "B".
   */
  private void appendText(StringBuffer buffer, String msg) {
    {
      if (buffer.length() > 0) {
        buffer.append(strings[12]);
      }
    }
    buffer.append(msg.trim());
  }

  private Font findFont(String fontName, int fontStyle, int fontSize) {
    boolean _bAppFlag = TaskListTab.appFlag;
    {
      // Sizes grow by 3 before lookup and creation, so a style size of 10 gives a 13-point font,
      // and cached entries hold the enlarged size.
      fontSize += 3;
      Font font = null;
      Font fc;
      // With the flag false, the first cached font that exactly matches name, style and size is
      // returned.
      for (Iterator<Font> iteratorfc = fontCache.iterator(); iteratorfc.hasNext(); ) {
        fc = iteratorfc.next();
        {
          if (_bAppFlag) {
            font = fc;
            break;
          }
        }
        {
          if (fc.getName().equals(fontName) && fc.getStyle() == fontStyle && fc.getSize() == fontSize) {
            return fc;
          }
        }
      }

      {
        // On a miss a new font is created and added, so the cache grows by one entry for each new
        // name, style and size.
        if (font == null) {
          font = new Font(fontName, fontStyle, fontSize);
        }

        fontCache.add(font);
        return font;
      }
    }

  }

  private int styleFlags(boolean italic, boolean bold) {
    // As in the per-column branch, XOR on a zero start sets each bit, so italic and bold give 3.
    int styleFlags = 0;
    {
      {
        if (italic)
          styleFlags ^= Font.ITALIC;
      }
      {
        if (bold)
          styleFlags = styleFlags ^ Font.BOLD;
      }

      return styleFlags;
    }
  }
}
