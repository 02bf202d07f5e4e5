/*
 * A Swing table that shows the columns of a ColumnTableModel built on the owner's record model,
 * rebuilds those columns for a given zoom level, and copies a rectangular cell selection to the
 * system clipboard as tab-separated text. The constructor takes the record model from the owner,
 * and configure then creates the table model and the shared renderer. Because rebuildColumns uses
 * both, it only works after configure has run. columnList records the columns each rebuild adds,
 * so the next rebuild can take them out again. Releasing the mouse here clears the selection in
 * the owner's main table.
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

		public class ClipboardTable extends JTable
			  implements MouseListener
		{
			ColumnTableModel tableModel = null;
	        GridOutlineTableModel dataSource = null;
	        /**
	         * Holds the columns created by the last rebuildColumns call, so the next rebuild
	         * removes those same columns before it adds new ones.
	         */
	        Vector<TableColumn> columnList = null;
			ViewController owner = null;
	        ResultCellRenderer cellRenderer = null;
		
	        public ClipboardTable(ViewController owner) {
	            this.owner = owner;
	        	this.dataSource = this.owner.getRecordModel();
	        	columnList = new Vector<TableColumn>();
	        	configure();
			}
			
	        public void configure() {
				tableModel = new ColumnTableModel(dataSource);
	            // With automatic creation off, setModel adds no default columns, and the only
	            // columns shown are the ones rebuildColumns builds with identifiers and the shared
	            // renderer.
	            setAutoCreateColumnsFromModel(false);
	            setModel(tableModel);
	            setRowHeight(19);
	            setGridColor(Environment.lightGrayColor);
	            setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
	            setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	            setCellSelectionEnabled(true);
	            setColumnSelectionAllowed(true);
	            setRowSelectionAllowed(true);
	            // Every column created in rebuildColumns shares this one renderer, so configure
	            // must run before the first rebuild.
	            cellRenderer = new ResultCellRenderer(tableModel);
	            addMouseListener(this);
	        }

	        /**
	         * Reloads the model for the zoom level, then swaps the view columns: the old ones are
	         * found by identifier and removed, and one new 40-pixel column is added per model
	         * column. For example, a model that reports 3 columns after load gives 3 new columns,
	         * whose model indices come from ColumnInfo.modelIndex.
	         */
	        public void rebuildColumns(int zoomLevel) {
	        	boolean b = GridOutlineTableModel.switchFlag;
	        	tableModel.load(zoomLevel);
	        	
	        	for (int i=0; i<columnList.size(); ++i) {
					TableColumn tc = columnList.elementAt(i);
					// JTable.getColumn throws IllegalArgumentException when no column has this
					// identifier, so identifiers must stay unique and still be present in the
					// view.
					TableColumn column = getColumn(tc.getIdentifier());
					removeColumn(column);
					
					if (b)
						break;
	        	}
	        	
	        	// Emptying the list after the removals keeps it in step with the columns now in
	        	// the view.
	        	columnList.removeAllElements();
	        	
	        	for (int i=0; i<tableModel.getColumnCount(); ++i) {
	        		ColumnInfo ci = tableModel.getColumnInfo(i);
	        		TableColumn column = new TableColumn(ci.modelIndex, 40, cellRenderer, null);
	        		column.setIdentifier(ci.identifier);
	        		columnList.add(column);
	        		addColumn(column);

					if (b)
						return;
	        	}
	        	
	        	revalidate();
	            repaint();
	        }

	        /**
	         * Accepts only one contiguous block, checked for rows and columns separately. Selected
	         * rows 2,3,4 pass because the count of 3 equals the span 4-2+1. Rows 2,4 fail because
	         * the count is 2 but the span is 3. An empty or gapped selection logs errorText and
	         * leaves the clipboard as it was.
	         */
	        public void copySelectionToClipboard() {
	        	boolean b = GridOutlineTableModel.switchFlag;
	            StringBuffer sbf = new StringBuffer();
	            
	            int numcols = getSelectedColumnCount();
	            int numrows = getSelectedRowCount();
	            
	            int[] rowsselected = getSelectedRows();
	            int[] colsselected = getSelectedColumns();
	            
	            if (rowsselected.length == 0 || colsselected.length == 0 ||
	                    !( (numrows-1 == rowsselected[rowsselected.length-1]-rowsselected[0] &&
	                    numrows == rowsselected.length) && (numcols-1 == colsselected[colsselected.length-1]-colsselected[0] &&
	                    numcols == colsselected.length) ) ) {
	            	Log.report(20, errorText);
	                return;
	            }

	            for (int i = 0; i < numrows; i++) {
	                for (int j = 0; j < numcols; j++) {
	                	// Selected column indices are view positions; converting them to model
	                	// indices keeps the copy correct after columns have been dragged.
	                	int columnNumber = convertColumnIndexToModel(colsselected[j]);
	                    Object entry = tableModel.getValueAt(rowsselected[i], columnNumber);

	                    if (b)
	                            break;
	                    
	                    // A null cell adds nothing and a Date value is skipped, but the tab still
	                    // follows either one, so every row keeps the same number of fields.
	                    if (entry == null)
	                            sbf.append("");
    					else if (!(entry instanceof Date))
    						sbf.append(entry);

                        if (j < numcols - 1)
                            sbf.append("\t");

	                    if (b)
	                            break;
	                }
                        
                    // Every row ends with a newline, the last row included.
                    sbf.append("\n");

                    if (b)
                            break;
	            }

	            StringSelection stsel= new StringSelection(sbf.toString());
	            // The selection is also passed as the owner, because StringSelection implements
	            // ClipboardOwner.
	            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stsel, stsel);
	        }

			@Override
			public void mouseClicked(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
			}

	        @Override
	        public void mouseReleased(MouseEvent e) {
	        	owner.getMainTable().clearSelection();
	        }

			/**
			 * Built once at class load from a char array run through decodeString; it is the
			 * message logged when a selection can't be copied.
			 */
			private static final String errorText;
			static {
				final String errorEncoded = "";
				char[] errorChars = errorEncoded.toCharArray();
				errorText = decodeString(errorChars);
			}

			// XOR-decodes an obfuscated string with a repeating five-value key
			private static String decodeString(char[] chars) {
				// Works in place: each character is XORed with the key chosen by its position
				// modulo 5, and the result is interned. The do-while body runs once even for an
				// empty array, which is why the index check sits inside it.
				int i = 0;
				do {
					int key;
					switch (i % 5) {
						case 0:
							key = 105;
							break;
						case 1:
							key = 85;
							break;
						case 2:
							key = 118;
							break;
						case 3:
							key = 110;
							break;
						default:
							key = 42;
							break;
					}
					if (i < chars.length) chars[i] = (char)(chars[i] ^ key);
					i++;
				} while (i < chars.length);
				return new String(chars).intern();
			}
	}
