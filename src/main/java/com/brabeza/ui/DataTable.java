/*
 * Shows a table of results built from the host panel's task model, with cell selection, one shared
 * renderer and columns that are added explicitly rather than created from the model.
 * rebuildColumns must run after a zoom change to swap the old columns for new ones. copySelection
 * turns a rectangular selection into tab-separated text on the system clipboard. Releasing the
 * mouse clears the selection of the host's table.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class DataTable extends JTable implements MouseListener {

	/**
	 * Wraps resourceTasks and is replaced by a fresh instance each time configure runs.
	 */
	ResultTableModel model;
	ResultCellRenderer columnRenderer;
	ResourceTasksTableModel resourceTasks;
	/**
	 * Holds the columns added by rebuildColumns so the next rebuild can find and remove them by
	 * identifier.
	 */
	Vector<TableColumn> columns;
	
	private TableSplitPanel host;

	private static final String copyErrorText = decode("");
	
	public DataTable(TableSplitPanel host)
	{
		model = null;
		columnRenderer = null;
		resourceTasks = null;
		columns = null;
		
		this.host = host;
		// The cast requires the host's model to be a ResourceTasksTableModel, or construction
		// fails with ClassCastException.
		resourceTasks = (ResourceTasksTableModel)host.getModel();
		// configure runs before columns is created, so it must not touch that list, and
		// rebuildColumns can only be used once the constructor has returned.
		configure();
		columns = new Vector<TableColumn>();
	}

	public void configure()
	{
		model = new ResultTableModel(resourceTasks);
		// With auto-creation off, setModel leaves the column set empty and the table shows only
		// the columns that rebuildColumns adds.
		setAutoCreateColumnsFromModel(false);
		setModel(model);
		setRowHeight(19);
		setGridColor(Environment.lightGrayColor);
		setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setCellSelectionEnabled(true);
		setColumnSelectionAllowed(true);
		setRowSelectionAllowed(true);

        // The same renderer instance is given to every column built in rebuildColumns.
        columnRenderer = new ResultCellRenderer(model);
        addMouseListener(this);
	}

	public void rebuildColumns(int zoomLevel)
	{
		boolean flag = ResourceTasksTableModel.compact;
		// The zoom layout is applied first so that getColumnCount and getColumnInfo below describe
		// the new columns.
		model.setLayout(zoomLevel);
		int i;
		// When compact is false, each column from the previous build is looked up by identifier
		// and removed, and then the list is emptied so it holds only the columns added below.
		if (columns.size() > 0)
		{
            i = 0;
			do
			{
				if (i >= columns.size())
					break;
				TableColumn column = columns.elementAt(i);
				removeColumn(getColumn(column.getIdentifier()));
				i++;
			} while (!flag);
            if (!flag)
                columns.removeAllElements();
		}
		i = 0;
        do
        {
           if (i >= model.getColumnCount())
               break;
           ColumnInfo columnInfo = model.getColumnInfo(i);
           // Maps to model column columnInfo.index, starts 40 pixels wide, uses the shared
           // renderer and has no custom editor.
           TableColumn column = new TableColumn(columnInfo.index, 40, columnRenderer, null);
           column.setIdentifier(columnInfo.identifier);
           columns.add(column);
           addColumn(column);
           i++;
           if (flag)
               return;
        } while (!flag);

		revalidate();
		repaint();
	}

	public void copySelection()
	{
		boolean flag = ResourceTasksTableModel.compact;
		StringBuffer stringbuffer = new StringBuffer();
		int selectedColumnCount = getSelectedColumnCount();
		int selectedRowCount = getSelectedRowCount();
		int selectedRows[] = getSelectedRows();
		int selectedColumns[] = getSelectedColumns();
		label0:
		{
			// A copy needs a solid rectangle, so both rows and columns must form one run without
			// gaps, checked by count, span and array length. For rows 3, 4 and 5 the count of 3
			// matches the span 5 - 3 + 1. For rows 3 and 5 the count of 2 does not match the span
			// of 3, so the error is logged instead.
			if (selectedRows.length == 0 || selectedColumns.length == 0 || selectedRowCount - 1 != selectedRows[selectedRows.length - 1] - selectedRows[0] || selectedRowCount != selectedRows.length || selectedColumnCount - 1 != selectedColumns[selectedColumns.length - 1] - selectedColumns[0])
				break label0;
			if (selectedColumnCount != selectedColumns.length) {
                break label0;
            }
            int i = 0;
			label2:
			do
			{
				label1:
				{
					if (i >= selectedRowCount) {
                        break;
                    }
                    int j = 0;
					do
					{
						if (j >= selectedColumnCount)
							break label1;
						// The column index is converted to model order so a moved column still
						// copies its own data, while the row index goes to the model unchanged.
						int modelColumn = convertColumnIndexToModel(selectedColumns[j]);
						Object value = model.getValueAt(selectedRows[i], modelColumn);
						if (flag) {
                            break label2;
                        }
                        // Null cells become empty text and dates use the preferred format, so a 2
                        // by 2 selection copies as a\tb\nc\td\n.
                        if (value == null)
							stringbuffer.append("");
						else
						if (!(value instanceof Date))
							stringbuffer.append(value);
						else
							stringbuffer.append(DateFormats.formatByPreference((Date)value));
						if (j < selectedColumnCount - 1)
							stringbuffer.append("\t");
						j++;
					} while (!flag);
					stringbuffer.append("\n");
					break;
				}
				// Every row ends with a newline, including the last one.
				stringbuffer.append("\n");
				i++;
			} while (!flag);
			StringSelection stringselection = new StringSelection(stringbuffer.toString());
			// The selection object is passed as both the contents and the clipboard owner.
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringselection, stringselection);
			return;
		}
		// Reached when the selection is empty or not rectangular, and then nothing is copied.
		Log.log(20, copyErrorText);
	}

	@Override
	public void mouseExited(MouseEvent mouseevent)
	{
	}

	@Override
	public void mousePressed(MouseEvent mouseevent)
	{
	}

	@Override
	public void mouseClicked(MouseEvent mouseevent)
	{
	}

	@Override
	public void mouseEntered(MouseEvent mouseevent)
	{
	}

	@Override
	public void mouseReleased(MouseEvent mouseevent)
	{
		// Every mouse release on this table clears the selection of whatever table the host
		// returns.
		host.getTable().clearSelection();
	}

	// Reverses the XOR scrambling of a string constant.
	private static String decode(String s)
	{
		// Each character is XORed with one of five keys chosen by its position modulo 5, and the
		// result is interned so equal constants share one instance.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 80;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 10;
					break;
				case 3:
					key = 84;
					break;
				default:
					key = 60;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
