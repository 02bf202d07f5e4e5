/*
 * A modal dialog that lists every record of the current document with a check box, so the user can
 * tick records and apply them through SelectionManager. open keeps the caller's vector, saves a
 * clone as a backup, fills checked from it and shows the dialog. tableChanged copies edits in the
 * check column back into checked. The select-all, select-none and reset labels rewrite checked and
 * apply the selection at once, without closing the dialog. confirm applies the final set with
 * true, while cancel, also called when the window closes, reapplies the backup with false; both
 * drop the backup and the vector, so open must run again before another use.
 */
package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import com.brabeza.Record;

public class SelectionDialog extends JDialog
	implements TableModelListener, MouseListener, WindowListener
{
	/**
	 * These initializers can read encodedStrings because the static block runs at class load,
	 * before any instance exists.
	 */
	private String okLabel = LocalText.getText(encodedStrings[2]);
	private String cancelLabel = LocalText.getText(encodedStrings[3]);
	private Vector<Record> selectedItems = null;
	LinkedList<Record> allItems = null;
	private JLabel selectAllLabel, resetLabel;
	SelectionTableModel tableModel = null;
	JTable table = null;
	JScrollPane scrollPane = null;
	Boolean[] checked = null;
    private static final String selectAllText;
    private static final String selectNoneText;
    private static final String resetText;
	
	public SelectionDialog() {
		// The dialog is owned by AppState.instance and is modal, so the setVisible(true) in open
		// blocks until confirm or cancel hides it.
		super(AppState.instance);
		boolean flag = SelectionManager.switchFlag;

		setModal(true);
		setResizable(false);
		setSize((int)Environment.scaled(600), (int)Environment.scaled(500));
		
		JLabel lb = new JLabel(LocalText.getText(encodedStrings[0]));
		
		// The select-all and reset labels are kept in fields so mouseClicked can tell which label
		// was clicked; any other label that uses this listener acts as select none.
		JLabel selectAll = selectAllLabel = new JLabel(selectAllText);
		JLabel selectNone = new JLabel(selectNoneText);
		JLabel resetSelection = resetLabel = new JLabel(resetText);
		
		// A bold copy of the application font, drawn in blue, gives the three labels a link look.
		Font linkFont = new Font(Environment.getFont().getName(),Font.BOLD,Environment.getFont().getSize());
		
		selectAll.setFont(linkFont);
		selectAll.setForeground(Color.blue);
		selectAll.addMouseListener(this);
		
		selectNone.setFont(linkFont);
		selectNone.setForeground(Color.blue);
		selectNone.addMouseListener(this);
		
		resetSelection.setFont(linkFont);
		resetSelection.setForeground(Color.blue);
		resetSelection.addMouseListener(this);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPanel.add(Box.createHorizontalGlue());
		
		addWindowListener(this);
		OkAction okAction = new OkAction(this, okLabel);
		CancelAction cancelAction = new CancelAction(this, cancelLabel);
		
		JButton okButton = new JButton(okAction);
		JButton cancelButton = new JButton(cancelAction);

		buttonPanel.add(lb);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(selectAll);
		buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		buttonPanel.add(selectNone);
		buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		buttonPanel.add(resetSelection);
		
		buttonPanel.add(Box.createRigidArea(new Dimension(100, 0)));
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(cancelButton);

		Container pane = getContentPane();
		// The table is created here with no columns; open adds them each time it runs.
		table = new SelectionTable(this);
		scrollPane = new JScrollPane(table);
		
		// Only the height is scaled, as 420 times the scale factor; the CENTER region stretches
		// the width to fill the dialog.
		Dimension scrollPaneDimension = new Dimension(100, (int)(420.0F * Environment.getScale()));
		scrollPane.setPreferredSize(scrollPaneDimension);

		pane.add(scrollPane, BorderLayout.CENTER);
		pane.add(buttonPanel, BorderLayout.SOUTH);
		// Pressing Enter fires the OK action through the default button.
		getRootPane().setDefaultButton(okButton);
		
		scrollPane.revalidate();
		scrollPane.repaint();

		if (flag)
			AppState.switchFlag = !AppState.switchFlag;
	}

	/**
	 * The vector passed in is kept, and collectSelected later clears and refills it, so the
	 * caller's own vector changes in place.
	 */
	public void open(Vector<Record> selectedItems) {
		boolean flag = SelectionManager.switchFlag;
		tableModel = new SelectionTableModel(this);

        TableColumn checkColumn = new TableColumn(0, 40);
        TableColumn keyColumn = new TableColumn(0, 20);
        TableColumn nameColumn = new TableColumn(0, 330);
        TableColumn startColumn = new TableColumn(0, 60);
        TableColumn finishColumn = new TableColumn(0, 60);
        table.addColumn(checkColumn);
        table.addColumn(keyColumn);
        table.addColumn(nameColumn);
        table.addColumn(startColumn);
        table.addColumn(finishColumn);

        // Vector.clone makes a shallow copy, kept so cancel can reapply the selection as it was
        // when the dialog opened.
        backupItems = (Vector<Record>)selectedItems.clone();
        this.selectedItems = selectedItems;

        allItems = AppState.getDocument().getRecords();
        // checked has one entry per document record, in document order. Entry i is true when
        // record i is already in the caller's vector, tested with contains, which uses equals.
        checked = new Boolean[allItems.size()];

        for (int i=0; i<checked.length; ++i) {
            boolean isSelected = this.selectedItems.contains(allItems.get(i));
            checked[i] = isSelected;
        }

        table.setModel(tableModel);
        // The listener is registered on the new model, so check edits made after this point reach
        // tableChanged.
        table.getModel().addTableModelListener(this);
        table.setPreferredScrollableViewportSize(table.getPreferredSize());
        table.getTableHeader().setReorderingAllowed(false);

        MarkerRenderer markerRenderer = new MarkerRenderer(this);
        String strLabel = "";

        // The loop expects at least five columns in the column model; getColumn throws for a
        // missing index.
        for (int i=0; i<5; ++i) {
            TableColumn column = table.getColumnModel().getColumn(i);

            switch (i) {
                case 0:
                    column.setPreferredWidth(40);
                    strLabel = LocalText.getText(encodedStrings[5]);
                    column.setHeaderValue(strLabel);
                    break;

                case 1:
                    column.setPreferredWidth(50);
                    strLabel = LocalText.getText(encodedStrings[9]);
                    column.setHeaderValue(strLabel);
                    // Columns 1, 3 and 4 share one marker renderer; columns 0 and 2 keep the
                    // table's default rendering.
                    column.setCellRenderer(markerRenderer);
                    break;

                case 2:
                	column.setPreferredWidth(300);
                    strLabel = LocalText.getText(encodedStrings[6]);
                    column.setHeaderValue(strLabel);
                    break;

                case 3:
                    strLabel = LocalText.getText(encodedStrings[8]);
                    column.setHeaderValue(strLabel);
                    column.setPreferredWidth(60);
                    column.setCellRenderer(markerRenderer);
                    break;

                case 4:
                    strLabel = LocalText.getText(encodedStrings[7]);
                    column.setHeaderValue(strLabel);
                    column.setPreferredWidth(60);
                    column.setCellRenderer(markerRenderer);
                    break;
            }
        }

		setLocation(30, 30);
		setLocationRelativeTo(AppState.instance);

        if (AppState.isRibbon())
            JFrameRibbonTest.applyDefaultFont(this);

		// Because the dialog is modal, this call returns only after the dialog is hidden, so the
		// lines below run after confirm or cancel.
		setVisible(true);

		if (AppState.switchFlag)
			SelectionManager.switchFlag = !flag;
	}
	
	/**
	 * Rebuilds selectedItems from the check column and applies it with true. Both references are
	 * then cleared, so the dialog needs a new open call before it can be used again.
	 */
	void confirm() {
		collectSelected(selectedItems);
		SelectionManager.getInstance().applySelection(selectedItems, true);
		backupItems = null;
		selectedItems = null;
		setVisible(false);
	}

    /**
     * Clears the vector, then for each row whose first-column value is true adds the document
     * record whose number is parsed from the trimmed second column. For example, a row holding
     * true and " 12" adds getRecord(12). A null vector leaves everything unchanged, and a
     * non-numeric number throws NumberFormatException.
     */
    private void collectSelected(Vector<Record> selectedRecords) {
        if (selectedRecords != null) {
            selectedRecords.clear();

            for (int i=0; i<allItems.size(); ++i) {
                Boolean selected = (Boolean)tableModel.getValueAt(i, 0);
                String strNumber = (String)tableModel.getValueAt(i, 1);
                int number = Integer.valueOf(strNumber.trim());
                Record record = AppState.getDocument().getRecord(Integer.valueOf(number));

                if (selected)
                    selectedRecords.add(record);
            }
        }
    }

    private Vector<Record> backupItems;
	
	/**
	 * Reapplies the vector saved in open with false, undoing anything the link labels had already
	 * applied.
	 */
	void cancel() {
		SelectionManager.getInstance().applySelection(backupItems, false);
		backupItems = null;
		selectedItems = null;
		setVisible(false);
	}

	/**
	 * Only edits to the check column (0) are copied into checked, at the event's first row.
	 */
	public void tableChanged(TableModelEvent e) {
		int row = e.getFirstRow();
		int column = e.getColumn();
		
		if (column == 0) {
			TableModel model = (TableModel)e.getSource();
			Boolean checked = (Boolean)model.getValueAt(row, column);
			this.checked[row] = checked;
		}
	}

	/**
	 * Reset reloads each flag from getValue(11) of the matching record. Select all sets every flag
	 * to true, and any other label sets every flag to false. The result is then collected and
	 * applied with false, so the change takes effect while the dialog stays open.
	 */
	public void mouseClicked(MouseEvent e) {
		Object source = e.getSource();
		
		if (source instanceof JLabel) {
			JLabel label = (JLabel)source;
			
			if (label == resetLabel) {
				for (int i=0; i<checked.length; ++i)
					checked[i] = (Boolean)allItems.get(i).getValue(11);
			} else {
				boolean selectAll = label == selectAllLabel;
				
				for (int i=0; i<checked.length; ++i)
					checked[i] = selectAll;
			}

			e.consume();
			// Revalidating and repainting the scroll pane redraws the table so the changed checks
			// appear.
			scrollPane.revalidate();
			scrollPane.repaint();
			
			collectSelected(selectedItems);
			SelectionManager.getInstance().applySelection(selectedItems, false);
		}
	}

	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	
	public void windowOpened(WindowEvent e) {}

	/**
	 * Closing the window from its frame acts as cancel and restores the backup.
	 */
	public void windowClosing(WindowEvent e) {
		cancel();
	}

	public void windowClosed(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowActivated(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}
	
	/**
	 * Ten strings built at class load and used as LocalText keys for the prompt, the button labels
	 * and the column headers.
	 */
	private static final String[] encodedStrings;
	static {
		final String[] strings = { "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[strings.length];
		for (int i=0; i<strings.length; ++i)
			decoded[i] = decodeString(toXorChars(strings[i]));
		encodedStrings = decoded;

		// The three link texts are looked up once at class load, so every later dialog shows the
		// same text.
		selectAllText = LocalText.getText(decodeString(toXorChars("")));
		selectNoneText = LocalText.getText(decodeString(toXorChars("")));
		resetText = LocalText.getText(decodeString(toXorChars("")));
	}

	// a single-character string gets an extra XOR on its only character
	private static char[] toXorChars(String s) {
		// Only a one-character string is changed: its character is XORed with 0x52 before
		// decodeString applies the position-0 key. Empty and longer strings pass through as they
		// are.
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x52;
		return chars;
	}

	// XOR-decodes an obfuscated string with a repeating five-value key
	private static String decodeString(char[] chars) {
		// Changes the array in place, using the key chosen by index modulo 5, and interns the
		// result. An empty array still enters the do-while body once, and the index check keeps
		// that pass from touching the array.
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 60;
					break;
				case 1:
					key = 105;
					break;
				case 2:
					key = 64;
					break;
				case 3:
					key = 3;
					break;
				default:
					key = 82;
					break;
			}
			if (i < chars.length) chars[i] = (char)(chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
