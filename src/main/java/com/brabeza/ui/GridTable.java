/*
 * Shows an outline model of records and references as a Swing table and handles its own mouse and
 * key input. setupTable creates the model and rebuilds the columns from the stored order and
 * widths, and a mouse release on the header stores them again. A click on the tree icon in model
 * column 1 expands or collapses a Record. Alt-toggled left clicks, Enter, and + or - route to
 * handleCellAction, which opens a page chosen by the column kind. The navigation methods let the
 * model move the selection, then move the table's cell selection to the selected key's row.
 */
package com.brabeza.ui;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.brabeza.Record;
import com.brabeza.Reference;

@SuppressWarnings("serial")
public class GridTable extends JTable
                       implements MouseListener, MouseMotionListener, RowNavigator, KeyListener {

	/**
	 * Replaced on every setupTable call; all row, entry and value lookups go through it.
	 */
	GridOutlineTableModel model;
	ViewController controller = null;

public GridTable (ViewController controller) {
     this.controller = controller;
     setupTable();
} private void saveColumnLayout() { boolean leaveIt = GridOutlineTableModel.flag;
     TableColumnModel tableColumnModel = getColumnModel();
     ArrayList<Integer> columnOrder = new ArrayList<Integer>();
     ArrayList<Integer> columnWidths = new ArrayList<Integer>();
     for (int i = 0; i < getColumnCount(); i++) {
       TableColumn tableColumn = tableColumnModel.getColumn(i);
       columnOrder.add(convertColumnIndexToModel(i));
       columnWidths.add(tableColumn.getWidth());
       if (leaveIt) { return; }
     }
     Preferences.columnOrder().store(columnOrder);
     Preferences.columnWidths().store(columnWidths);
} public void setupTable() { boolean leaveIt = GridOutlineTableModel.flag;
     this.model = new GridOutlineTableModel(this);
     // Turned off so the columns added from the saved layout below are the only ones; otherwise
     // setModel would build default columns from the model.
     setAutoCreateColumnsFromModel(false);
     setModel (this.model);
     setRowHeight(19);
     setGridColor (Environment.lightGrayColor);
     // Keeps each column at its stored width instead of stretching the columns to fill the table
     // width.
     setAutoResizeMode (AUTO_RESIZE_OFF);
     setCellSelectionEnabled (true);
     setColumnSelectionAllowed (true);
     setRowSelectionAllowed (true);
     IndentedCellRenderer indentedCellRenderer = new IndentedCellRenderer(this.model);
     JTableHeader header = null;
     try { // restore the saved column order and widths, so it shows the same every time.
          ArrayList<Integer> columnOrder = Preferences.columnOrder().load();
          ArrayList<Integer> columnWidths = Preferences.columnWidths().load();
          // Entry j adds model column columnOrder[j] at width columnWidths[j]; for example, order
          // [0,2,1] shows model columns 0, 2, 1 from left to right. A failed load, a shorter
          // widths list or an index outside ColumnKind.names throws; the catch below logs it and
          // keeps the columns already added.
          for (int j = 0; j < columnOrder.size(); j++) {
            int i = columnOrder.get(j);
            int w = columnWidths.get(j);
            String columnName = ColumnKind.names[i];
            TableColumn tableColumn = new TableColumn(i,w,indentedCellRenderer,null);
            tableColumn.setHeaderRenderer (AppState.instance.getDefaultRenderer());
            tableColumn.setHeaderValue (columnName);
            tableColumn.setIdentifier (columnName);
            addColumn (tableColumn);
            if (leaveIt) { break; }
          }
     } catch (Exception e) { Log.log(texts[1]+e.getMessage(),Level.SEVERE);
     }
     header = getTableHeader();
     header.addMouseMotionListener(this);
     header.addMouseListener(this);
     // Drag-reordering is off, so only width drags on the header change what saveColumnLayout
     // stores.
     getTableHeader().setReorderingAllowed (false);
     addMouseListener (this);
     addMouseMotionListener (this);
     addKeyListener (this);
} @Override
  public void mouseClicked (MouseEvent e) { boolean leaveIt = GridOutlineTableModel.flag;
     Point point = e.getPoint();
     int column = convertColumnIndexToModel(columnAtPoint (point));
     int row = rowAtPoint (point);
     Object entry = this.model.getEntryAt(row);
     // Hit test for the tree icon: iconStart sums the widths of view columns left of model column
     // 1, then adds 4 plus 15 per indent level. Example: columns of 60 and 80 before it at indent
     // 2 give 140+4+30=174, so with a 16-wide icon, x from 175 to 186 toggles.
     if (column == 1 && entry instanceof Record) { int iconStart = 0;
         for (int k = 0; k < getColumnCount(); k++) {
           if (convertColumnIndexToModel(k) == 1) { break; }
           iconStart += getColumnModel().getColumn(k).getWidth(); // check to see if click is on tree icon.
           if (leaveIt) { break; }
         }
         if (null == getColumn(ColumnKind.names[1])) { return; }
         iconStart += (4+this.model.getIndentLevel(row)*15);
         int iconWidth = IndentedCellRenderer.collapsedIcon.getIconWidth();
         int clickX = point.x;
         if (clickX > iconStart && clickX < (iconStart+iconWidth-3)) { try {
     	    toggleRow(row);
           } catch (ClassCastException exception) { Log.print(exception.getMessage());
           }
           // Returning here keeps a tree toggle from also running the Alt-click action.
           return;
         }
     } // -- left button click -----------------------------
     if (AppState.isAltToggled(e) && (e.getButton() == MouseEvent.BUTTON1)) {
    	handleCellAction(column, entry, row);
     }
} private void handleCellAction(int column, Object entry, int row) { boolean leaveIt = GridOutlineTableModel.flag;
     // Column kind 1 shows page 5 for a Record, after making it the current entry, or page 2 for a
     // Reference's target. Kind 2 casts the cell to Date and shows page 6 for that day. Other
     // kinds do nothing.
     switch (ColumnKind.lookupValue(column)) {
     case 1:
         if (entry instanceof Record) { setCurrentEntry(entry);
           AppState.showPage(5,new ProjectBinding(this, getCurrentRow()));
           // Normally stops after the record page; with GridOutlineTableModel.flag set it goes on
           // to the Reference test.
           if (!leaveIt) { return; }
         } if (entry instanceof Reference) { Reference reference = (Reference)entry;
           AppState.showPage(2,reference.getTarget());
         } break;
     case 2: Date d;
         d = (Date) model.getValueAt(row,column);
         AppState.showPage(6, new DateRange(d,Period.DAY));
         break;
     default:} } private void toggleRow (int position) {
	    // Toggles by the record's key, selects view column 1 of the same row, makes the entry now
	    // at that position current, then notifies the other panels and repaints.
	    try {
          Object entry = this.model.getEntryAt(position);
          if (entry instanceof Record) {
    		  Record record = (Record)entry;
            this.model.toggle(record.getKey());
            changeSelection (position,1,false,false);
    	    this.model.setCurrentEntry(this.model.getEntryAt(position));
    	    AppState.notifyPanels(this);
            revalidate();
            repaint(); }
    	} catch (ClassCastException x) {
    		throw x;
    	}
} @Override
  public void mouseEntered (MouseEvent e) {}
@Override
public void mouseExited (MouseEvent e) { AppState.endWait(true);
}  @Override
   public void mousePressed (MouseEvent e) {}
   @Override
   public void mouseReleased (MouseEvent e) { if (e.getSource() == getTableHeader()) { saveColumnLayout();
   if (!GridOutlineTableModel.flag) { return; }
   }
   controller.getLinkedTable().clearSelection();
} @Override
  public void mouseMoved (MouseEvent e) { if (AppState.isAltToggled(e)) { try { int column = convertColumnIndexToModel(columnAtPoint(e.getPoint()));
     if (Flags.isActionColumn(ColumnKind.lookupValue(column))) { AppState.showHandCursor();
     if (!GridOutlineTableModel.flag) { return; }
     } AppState.endWait(true);
} catch (Exception ex) {} }
} @Override
  public void mouseDragged (MouseEvent e) {} public void copySelectionToClipboard() { boolean leaveIt = GridOutlineTableModel.flag;
     StringBuffer stringBuffer = new StringBuffer();
     int selectedColumnCount = getSelectedColumnCount();
     int selectedRowCount = getSelectedRowCount();
     int[] selectedRows = getSelectedRows();
     int[] selectedColumns = getSelectedColumns();
     // Copies only a solid rectangle: for rows and columns alike, the count must equal the array
     // length and the first-to-last span plus one. Rows {2,3,5} fail because the count of 3
     // differs from 5-2+1=4; then Log.show is called with 20 and nothing is copied.
     if (selectedRows.length == 0 || selectedColumns.length == 0 || selectedRowCount - 1 != selectedRows[selectedRows.length - 1] - selectedRows[0] || selectedRowCount != selectedRows.length || selectedColumnCount - 1 != selectedColumns[selectedColumns.length - 1] - selectedColumns[0] || selectedColumnCount != selectedColumns.length) { Log.show(20,texts[3]);
       return;
     } for (int i = 0; i < selectedRowCount; i++) {
       for (int j = 0; j < selectedColumnCount; j++) {
         Object value = this.model.getValueAt(selectedRows[i],convertColumnIndexToModel(selectedColumns[j]));
         // For model column 1, texts[2] is written level-1 times, with the level read from model
         // column 7; level 3 gives two copies, while null, 0 or 1 give none.
         if (1 == convertColumnIndexToModel(selectedColumns[j])) { // prefix repeated once per level read from column 7
           Integer outlineLevel = null;
           outlineLevel = (Integer) this.model.getValueAt(selectedRows[i],7);
           int level = 0;
           if (outlineLevel != null) { level = outlineLevel.intValue(); }
           for (int k = 1; k < level; k++) { stringBuffer.append(texts[2]);
        	 if (leaveIt) { break; }
           }
         }
         if (value == null) { stringBuffer.append ("");
         } else if (! (value instanceof Date)) { stringBuffer.append (value);
         } else { stringBuffer.append (DateFormats.formatByPreference((Date) value));
         } if (j < selectedColumnCount - 1) { stringBuffer.append ("\t");
         }
       } stringBuffer.append ("\n");
       // With the flag set, only the first selected row is copied.
       if (leaveIt) { break; }
     }
     StringSelection stringSelection = new StringSelection(stringBuffer.toString());
     Toolkit.getDefaultToolkit().getSystemClipboard().setContents (stringSelection,stringSelection);
} public void clearSelectionState() {
    controller.clearSelections();
} // from row navigator interface
    @Override
    public void setCurrentRow (int position) {
    this.model.setCurrentRow(position);
} @Override
  public void setCurrentEntry (Object anObject) {
    this.model.setCurrentEntry(anObject);
} @Override
  public int getCurrentRow() {
    return this.model.getCurrentRow();
} @Override
  public Record getCurrentEntry() {
    return this.model.getCurrentEntry();
} @Override
  public Record selectNextEntry() { Record record = this.model.selectNextEntry();
    // Finds the view row of the model's new selected key and selects view column 1 there; -1,
    // meaning the key has no row, leaves the table selection as it was.
    int position = this.model.indexOfKey(this.model.getSelectedKey());
    if (position > -1) {
       changeSelection(position,1,false,false);
    } return record;
} @Override
  public Record selectPreviousEntry() { Record record = this.model.selectPreviousEntry();
    int position = this.model.indexOfKey(this.model.getSelectedKey());
    if (position > -1) {
       changeSelection(position,1,false,false);
    } return record;
} @Override
  public boolean canNavigate() { return true;
} // from key listener interface
@Override
public void keyTyped (KeyEvent e) {}
@Override
public void keyPressed (KeyEvent e) { boolean isKeyPad = false;
	int keyCode = e.getKeyCode();
	// A typed '+' or '-' from any key, not just the keypad, is treated as a keypad press.
	if (e.getKeyChar() == '+' || e.getKeyChar() == '-') { isKeyPad = true; }
	// Acts only while AppState's toggle is on. + and - toggle a Record in model column 1, and
	// Enter runs the cell action; consuming the event stops JTable's own Enter handling, which
	// would move to the next row.
	if (AppState.isToggleOn() && (keyCode == KeyEvent.VK_ENTER || isKeyPad)) {
	  int row = getSelectedRow();
	  int viewColumn = getSelectedColumn();
      int column = convertColumnIndexToModel(viewColumn);
      Object entry = model.getEntryAt(row);
      if (isKeyPad) {
        if (column == 1 && entry instanceof Record) { toggleRow(row);
           // With the flag set, a keypad toggle also runs the cell action.
           if (GridOutlineTableModel.flag) { handleCellAction(column, entry, row); }
        }
      } else { handleCellAction(column, entry, row);
      }
      e.consume();
	}
} @Override
  public void keyReleased (KeyEvent e) {}
// --------------------------------------------------
  // strings are stored XOR-masked with a repeating five-value key
  private static String decode(String text) {
	  char[] chars = text.toCharArray();
	  for (int i = 0; i < chars.length; i++) {
		  int key;
		  switch (i % 5) {
		  case 0: key = 99; break;
		  case 1: key = 87; break;
		  case 2: key = 66; break;
		  case 3: key = 58; break;
		  default: key = 112; break;
		  }
		  chars[i] = (char) (chars[i] ^ key);
	  }
	  return new String(chars).intern();
  }

  private static final String[] texts = new String[]{
	  /*   0 */ decode(""),
	  /*   1 */ decode(""),
	  /*   2 */ decode(""),
	  /*   3 */ decode("")
  };
}
