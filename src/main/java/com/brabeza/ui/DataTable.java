package com.brabeza.ui;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class DataTable extends JTable implements MouseListener {

	ResultTableModel model;
	ResultCellRenderer columnRenderer;
	ResourceTasksTableModel resourceTasks;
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
		resourceTasks = (ResourceTasksTableModel)host.getModel();
		configure();
		columns = new Vector<TableColumn>();
	}

	public void configure()
	{
		model = new ResultTableModel(resourceTasks);
		setAutoCreateColumnsFromModel(false);
		setModel(model);
		setRowHeight(19);
		setGridColor(Environment.lightGrayColor);
		setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setCellSelectionEnabled(true);
		setColumnSelectionAllowed(true);
		setRowSelectionAllowed(true);

        columnRenderer = new ResultCellRenderer(model);
        addMouseListener(this);
	}

	public void rebuildColumns(int Layout)
	{
		boolean flag = ResourceTasksTableModel.compact;
		model.setLayout(Layout);
		int i;
		if (columns.size() > 0)
		{
            i = 0;
			do
			{
				if (i >= columns.size())
					break;
				TableColumn tablecolumn = (TableColumn)columns.elementAt(i);
				removeColumn(getColumn(tablecolumn.getIdentifier()));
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
           ColumnInfo columninfo = (ColumnInfo)model.getColumnInfo(i);
           TableColumn tablecolumn1 = new TableColumn(columninfo.index, 40, columnRenderer, null);
           tablecolumn1.setIdentifier(columninfo.identifier);
           columns.add(tablecolumn1);
           addColumn(tablecolumn1);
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
		int i = getSelectedColumnCount();
		int j = getSelectedRowCount();
		int ai[] = getSelectedRows();
		int ai1[] = getSelectedColumns();
		label0:
		{
			if (ai.length == 0 || ai1.length == 0 || j - 1 != ai[ai.length - 1] - ai[0] || j != ai.length || i - 1 != ai1[ai1.length - 1] - ai1[0])
				break label0;
			if (i != ai1.length) {
                break label0;
            }
            int k = 0;
			label2:
			do
			{
				label1:
				{
					if (k >= j) {
                        break;
                    }
                    int l = 0;
					do
					{
						if (l >= i)
							break label1;
						int i1 = convertColumnIndexToModel(ai1[l]);
						Object obj = model.getValueAt(ai[k], i1);
						if (flag) {
                            break label2;
                        }
                        if (obj == null)
							stringbuffer.append("");
						else
						if (!(obj instanceof Date))
							stringbuffer.append(obj);
						else
							stringbuffer.append(DateFormats.formatNow((Date)obj));
						if (l < i - 1)
							stringbuffer.append("\t");
						l++;
					} while (!flag);
					stringbuffer.append("\n");
					break;
				}
				stringbuffer.append("\n");
				k++;
			} while (!flag);
			StringSelection stringselection = new StringSelection(stringbuffer.toString());
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Clipboard clipboard = toolkit.getSystemClipboard();
			clipboard.setContents(stringselection, stringselection);
			return;
		}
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
		host.getTable().clearSelection();
	}

	// Reverses the XOR scrambling of a string constant.
	private static String decode(String s)
	{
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
