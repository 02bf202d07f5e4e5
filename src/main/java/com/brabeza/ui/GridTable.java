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

	GridOutlineTableModel model;
	ViewController controller = null;

public GridTable (ViewController cont) {
     this.controller = cont;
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
     setAutoCreateColumnsFromModel(false);
     setModel (this.model);
     setRowHeight(19);
     setGridColor (Environment.lightGrayColor);
     setAutoResizeMode (AUTO_RESIZE_OFF);
     setCellSelectionEnabled (true);
     setColumnSelectionAllowed (true);
     setRowSelectionAllowed (true);
     IndentedCellRenderer indentedCellRenderer = new IndentedCellRenderer(this.model);
     JTableHeader header = null;
     try { // restore the saved column order and widths, so it shows the same every time.
          ArrayList<Integer> lCColumnOrder = Preferences.columnOrder().load();
          ArrayList<Integer> lCColumnWidths = Preferences.columnWidths().load();
          for (int j = 0; j < lCColumnOrder.size(); j++) {
            int i = (Integer) lCColumnOrder.get(j);
            int w = (Integer) lCColumnWidths.get(j);
            String str1 = ColumnKind.names[i];
            TableColumn tableColumn = new TableColumn(i,w,indentedCellRenderer,null);
            tableColumn.setHeaderRenderer (AppState.instance.getDefaultRenderer());
            tableColumn.setHeaderValue (str1);
            tableColumn.setIdentifier (str1);
            addColumn (tableColumn);
            if (leaveIt) { break; }
          }
     } catch (Exception e) { String str = texts[1]+e.getMessage();
       Log.log(str,Level.SEVERE);
     }
     header = getTableHeader();
     header.addMouseMotionListener(this);
     header.addMouseListener(this);
     getTableHeader().setReorderingAllowed (false);
     addMouseListener (this);
     addMouseMotionListener (this);
     addKeyListener (this);
} @Override
  public void mouseClicked (MouseEvent e) { boolean leaveIt = GridOutlineTableModel.flag;
     Point point = e.getPoint();
     int i = convertColumnIndexToModel(columnAtPoint (point));
     int j = rowAtPoint (point);
     Object object1 = this.model.getEntryAt(j);
     if (i == 1 && object1 instanceof Record) { int l = 0;
         for (int k = 0; k < getColumnCount(); k++) {
           String str = this.model.getColumnInfo(convertColumnIndexToModel(k)).name;
           if (convertColumnIndexToModel(k) == 1) { break; }
           l += getColumnModel().getColumn(k).getWidth(); // check to see if click is on tree icon.
           if (leaveIt) { break; }
         }
         if (null == getColumn(ColumnKind.names[1])) { return; }
         l += (4+this.model.getIndentLevel(j)*15);
         int i1 = IndentedCellRenderer.collapsedIcon.getIconWidth();
         int j1 = point.x;
         if (j1 > l && j1 < (l+i1-3)) { try {
     	    toggleRow(j);
           } catch (ClassCastException exception1) { Log.print(exception1.getMessage());
           }
           return;
         }
     } // -- left button click -----------------------------
     if (AppState.isAltToggled(e) && (e.getButton() == 1)) {
    	handleCellAction(i, object1, j);
     }
} private void handleCellAction(int ma_column_id, Object aValue, int line) { boolean leaveIt = GridOutlineTableModel.flag;
     switch (ColumnKind.lookupValue(ma_column_id)) {
     case 1:
         if (aValue instanceof Record) { setCurrentEntry(aValue);
           AppState.showPage(5,new ProjectBinding(this, getCurrentRow()));
           if (!leaveIt) { return; }
         } if (aValue instanceof Reference) { Reference reference = (Reference)aValue;
           AppState.showPage(2,reference.getTarget());
         } break;
     case 2: Date d;
         d = (Date) model.getValueAt(line,ma_column_id);
         AppState.showPage(6, new DateRange(d,Period.DAY));
         break;
     default:} } private void toggleRow (int position) {
	    try {
          Object object1 = this.model.getEntryAt(position);
          if (object1 instanceof Record) {
    		  Record lEAcctReceivable = (Record)object1;
            this.model.toggle(lEAcctReceivable.getKey());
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
public void mouseExited (MouseEvent e) { AppState.setBusy(true);
}  @Override
   public void mousePressed (MouseEvent e) {}
   @Override
   public void mouseReleased (MouseEvent e) { if (e.getSource() == getTableHeader()) { saveColumnLayout();
   if (!GridOutlineTableModel.flag) { return; }
   }
   controller.getLinkedTable().clearSelection();
} @Override
  public void mouseMoved (MouseEvent e) { if (AppState.isAltToggled(e)) { try { int ma_column_id = convertColumnIndexToModel(columnAtPoint(e.getPoint()));
     if (Flags.isActionColumn(ColumnKind.lookupValue(ma_column_id))) { AppState.restoreCursor();
     if (!GridOutlineTableModel.flag) { return; }
     } AppState.setBusy(true);
} catch (Exception ex) {} }
} @Override
  public void mouseDragged (MouseEvent e) {} public void copySelectionToClipboard() { boolean leaveIt = GridOutlineTableModel.flag;
     StringBuffer stringBuffer = new StringBuffer();
     int selectedColumnCount = getSelectedColumnCount();
     int selectedRowCount = getSelectedRowCount();
     int[] arrayOfInt1 = getSelectedRows();
     int[] arrayOfInt2 = getSelectedColumns();
     if (arrayOfInt1.length == 0 || arrayOfInt2.length == 0 || selectedRowCount - 1 != arrayOfInt1[arrayOfInt1.length - 1] - arrayOfInt1[0] || selectedRowCount != arrayOfInt1.length || selectedColumnCount - 1 != arrayOfInt2[arrayOfInt2.length - 1] - arrayOfInt2[0] || selectedColumnCount != arrayOfInt2.length) { Log.show(20,texts[3]);
       return;
     } for (int i = 0; i < selectedRowCount; i++) {
       for (int j = 0; j < selectedColumnCount; j++) {
         Object object1 = this.model.getValueAt(arrayOfInt1[i],convertColumnIndexToModel(arrayOfInt2[j]));
         if (1 == convertColumnIndexToModel(arrayOfInt2[j])) { // prefix repeated once per level read from column 7
           Integer n = null;
           n = (Integer) this.model.getValueAt(arrayOfInt1[i],7);
           int k1 = 0;
           if (n != null) { k1 = n.intValue(); }
           for (int k2 = 1; k2 < k1; k2++) { stringBuffer.append(texts[2]);
        	 if (leaveIt) { break; }
           }
         }
         if (object1 == null) { stringBuffer.append ("");
         } else if (! (object1 instanceof Date)) { stringBuffer.append (object1);
         } else { stringBuffer.append (DateFormats.formatNow((Date) object1));
         } if (j < selectedColumnCount - 1) { stringBuffer.append ("\t");
         }
       } stringBuffer.append ("\n");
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
  public Record selectNextEntry() { Record lEAcctReceivable = this.model.selectNextEntry();
    int position = this.model.indexOfKey(this.model.getSelectedKey());
    if (position > -1) {
       changeSelection(position,1,false,false);
    } return lEAcctReceivable;
} @Override
  public Record selectPreviousEntry() { Record object1 = this.model.selectPreviousEntry();
    int position = this.model.indexOfKey(this.model.getSelectedKey());
    if (position > -1) {
       changeSelection(position,1,false,false);
    } return object1;
} @Override
  public boolean canNavigate() { return true;
} // from key listener interface
@Override
public void keyTyped (KeyEvent e) {}
@Override
public void keyPressed (KeyEvent e) { boolean isKeyPad = false;
	int keyCode = e.getKeyCode();
	if (e.getKeyChar() == '+' || e.getKeyChar() == '-') { isKeyPad = true; }
	if (AppState.isToggleOn() && (keyCode == KeyEvent.VK_ENTER || isKeyPad)) {
	  int line = getSelectedRow();
	  int mb_quantity_column = getSelectedColumn();
      int ma_column_id = convertColumnIndexToModel(mb_quantity_column);
      Object aValue = model.getEntryAt(line);
      if (isKeyPad) {
        if (ma_column_id == 1 && aValue instanceof Record) { toggleRow(line);
           if (GridOutlineTableModel.flag) { handleCellAction(ma_column_id, aValue, line); }
        }
      } else { handleCellAction(ma_column_id, aValue, line);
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
