/*
 * A modal dialog for creating or editing an annotation on a Record: the user picks an icon from a
 * combo box and types a comment. The static show() method builds one shared instance on first use,
 * loads the given annotation into the controls, resets result and blocks until a button hides the
 * dialog. Callers then read result, getAnnotationId, getSelectedName and getComment. The combo,
 * text area, icon array and panel are static, so getIcon and the package accessors share them with
 * the dialog and can build them before any dialog exists.
 */
package com.brabeza.ui;

import com.brabeza.Record;
import com.brabeza.spv.data.shadowData.Annotation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AnnotationDialog extends JDialog implements ActionListener {
	/**
	 * Created lazily by show() and reused, so the static getters read the controls of the most
	 * recently shown annotation.
	 */
	private static AnnotationDialog instance;
	private static JPanel panel;
	private static JComboBox iconCombo;
	private static JTextArea commentArea;
	/**
	 * Outcome of the last showing: 1 for the OK button, 2 for cancel or closing the window, 3 for
	 * delete.
	 */
	public static int result;
	private Record target;
	private Annotation annotation;
	private JButton deleteButton, okButton, cancelButton;
	/**
	 * Localized-text keys passed to LocalText.getText for the title, labels and buttons.
	 */
	private static final String[] strings;
	/**
	 * Icon file names, parallel to icons: entry i names the file loaded into icons[i] and is combo
	 * item i.
	 */
	private static final String[] iconNames;
	private static ImageIcon[] icons;

	static {
		String[] ghost = new String[10];
		ghost[0] = xorToString(xorToChars(""));
		ghost[1] = xorToString(xorToChars(""));
		ghost[2] = xorToString(xorToChars(""));
		ghost[3] = xorToString(xorToChars(""));
		ghost[4] = xorToString(xorToChars(""));
		ghost[5] = xorToString(xorToChars(""));
		ghost[6] = xorToString(xorToChars(""));
		ghost[7] = xorToString(xorToChars(""));
		ghost[8] = xorToString(xorToChars(""));
		ghost[9] = xorToString(xorToChars(""));
		strings = ghost;

		instance = null;
		panel = null;
		iconCombo = null;
		commentArea = null;
		// 2 matches the cancel code, so reading result before any showing gives the cancel
		// outcome.
		result = 2;

		ghost = new String[24];
		ghost[0] = xorToString(xorToChars(""));
		ghost[1] = xorToString(xorToChars(""));
		ghost[2] = xorToString(xorToChars(""));
		ghost[3] = xorToString(xorToChars(""));
		ghost[4] = xorToString(xorToChars(""));
		ghost[5] = xorToString(xorToChars(""));
		ghost[6] = xorToString(xorToChars(""));
		ghost[7] = xorToString(xorToChars(""));
		ghost[8] = xorToString(xorToChars(""));
		ghost[9] = xorToString(xorToChars(""));
		ghost[10] = xorToString(xorToChars(""));
		ghost[11] = xorToString(xorToChars(""));
		ghost[12] = xorToString(xorToChars(""));
		ghost[13] = xorToString(xorToChars(""));
		ghost[14] = xorToString(xorToChars(""));
		ghost[15] = xorToString(xorToChars(""));
		ghost[16] = xorToString(xorToChars(""));
		ghost[17] = xorToString(xorToChars(""));
		ghost[18] = xorToString(xorToChars(""));
		ghost[19] = xorToString(xorToChars(""));
		ghost[20] = xorToString(xorToChars(""));
		ghost[21] = xorToString(xorToChars(""));
		ghost[22] = xorToString(xorToChars(""));
		ghost[23] = xorToString(xorToChars(""));
		iconNames = ghost;
	}

	public AnnotationDialog() throws HeadlessException {
		super(AppState.instance);
		setModal(true);
		setResizable(false);
		buildLayout();
		getContentPane().add(panel, BorderLayout.CENTER);
		pack();
		// Widens the packed size by 25 pixels and keeps the packed height.
		setSize(((int) getSize().getWidth()) + 25, (int) getSize().getHeight());
		// Hiding rather than disposing keeps the shared instance reusable; because show() sets
		// result to 2 first, closing the window reports cancel.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	private void buildLayout() {
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		JLabel iconLabel = new JLabel(LocalText.getText(strings[9]) + "");
		iconLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

		// The combo may already exist if getIcon ran first, so it is built only once and shared.
		if (iconCombo == null) {
			initCombo();
		}
		iconCombo.setAlignmentX(Component.LEFT_ALIGNMENT);

		JPanel aux = new JPanel();
		aux.setLayout(new BoxLayout(aux, BoxLayout.LINE_AXIS));
		aux.setAlignmentX(Component.LEFT_ALIGNMENT);
		aux.add(iconLabel);
		aux.add(Box.createHorizontalStrut(10));
		aux.add(iconCombo);
		aux.add(Box.createHorizontalGlue());
		panel.add(Box.createVerticalStrut(10));
		panel.add(aux);
		panel.add(Box.createVerticalStrut(10));

		if (commentArea == null) {
			commentArea = new JTextArea(5, 40);
		}
		JLabel commentLabel = new JLabel(LocalText.getText(strings[7]));
		commentLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

		JScrollPane commentScrollPane = new JScrollPane(commentArea);
		commentScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

		aux = new JPanel();
		aux.setLayout(new BoxLayout(aux, BoxLayout.Y_AXIS));
		aux.setAlignmentX(Component.LEFT_ALIGNMENT);
		aux.add(commentLabel);
		aux.add(Box.createVerticalStrut(5));
		aux.add(commentScrollPane);

		panel.add(aux);
		panel.add(Box.createVerticalStrut(10));

		cancelButton = Environment.createButton(LocalText.getText(strings[1]), this);
		okButton = Environment.createButton(LocalText.getText(strings[0]), this);
		deleteButton = Environment.createButton(LocalText.getText(strings[2]), this);

		aux = new JPanel();
		aux.setLayout(new BoxLayout(aux, BoxLayout.LINE_AXIS));
		aux.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		aux.add(Box.createHorizontalGlue());
		aux.add(okButton);
		aux.add(Box.createRigidArea(new Dimension(10, 0)));
		aux.add(deleteButton);
		aux.add(Box.createRigidArea(new Dimension(10, 0)));
		aux.add(cancelButton);
		aux.add(Box.createHorizontalGlue());

		Container cp = getContentPane();
		cp.add(panel, BorderLayout.CENTER);
		cp.add(aux, BorderLayout.SOUTH);
		// Enter activates OK, setting result to 1.
		getRootPane().setDefaultButton(okButton);
	}

	private static void initCombo() {
		iconCombo = new JComboBox();
		Dimension dm = new Dimension(50, 20);
		iconCombo.setSize(dm);
		iconCombo.setPreferredSize(dm);
		iconCombo.setMaximumSize(dm);

		ComboItemRenderer renderer = new ComboItemRenderer();
		renderer.setMaximumSize(dm);
		renderer.setSize(dm);
		renderer.setPreferredSize(dm);
		iconCombo.setRenderer(renderer);
		// Fills the combo and the icon array in the same pass, which keeps their indexes aligned
		// for getIcon.
		loadIcons();
	}

	private static void loadIcons() {
		boolean flag = DialogFlags.flag;
		String bPath = Environment.getBackupPath();
		icons = new ImageIcon[iconNames.length];
		int i = 0;
		for (String name : iconNames) {
			// Each image is read from the backup path joined with the name, so the files must sit
			// directly under that path.
			icons[i++] = new ImageIcon(bPath + name);
			iconCombo.addItem(name);
			// When DialogFlags.flag is set, only the first icon and combo item are loaded.
			if (flag) {
				break;
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		boolean flag = DialogFlags.flag;
		Object s = actionEvent.getSource();

		// With the flag clear, each button sets its code and hides at once; with it set, the
		// source falls through the later checks, but only one branch matches, so the code is the
		// same.
		if (s == cancelButton) {
			result = 2;
			if (!flag) {
				setVisible(false);
				return;
			}
		}
		if (s == okButton) {
			result = 1;
			if (!flag) {
				setVisible(false);
				return;
			}
		}
		if (s == deleteButton) {
			result = 3;
		}
		setVisible(false);
	}

	public static void show(Record target, Annotation a) {
		if (instance == null) {
			instance = new AnnotationDialog();
		}
		instance.setTarget(target);
		instance.setAnnotation(a);
		Frame frame = JOptionPane.getFrameForComponent(AppState.instance);
		instance.setLocationRelativeTo(frame);
		// Reset before every showing so a closed window reports cancel rather than a stale
		// outcome.
		result = 2;
		// Blocks here because the dialog is modal; on return result holds the outcome.
		instance.setVisible(true);
	}

	private void setTarget(Record target) {
		this.target = target;
	}

	private void setAnnotation(Annotation a) {
		boolean flag = DialogFlags.flag;
		annotation = a;
		// A null annotation gets the title from strings[5], an existing one the title from
		// strings[4].
		setTitle((a == null) ? LocalText.getText(strings[5]) : LocalText.getText(strings[4]));
		if (a != null) {
			for (int i = 0; i < iconCombo.getItemCount(); i++) {
				// With the flag clear every item is checked, so the last matching name is
				// selected. If none matches, the previous selection stays.
				if (iconCombo.getItemAt(i).equals(a.getIconName())) {
					iconCombo.setSelectedIndex(i);
				}
				if (flag) {
					break;
				}
			}
			commentArea.setText(a.getComment());
			// Delete only applies to an existing annotation.
			deleteButton.setEnabled(true);
			if (!flag) {
				return;
			}
		}
		// Reached for a null annotation, or after loading one when the flag is set, which then
		// overwrites the loaded values. Index 0 requires at least one combo item, or JComboBox
		// throws.
		iconCombo.setSelectedIndex(0);
		commentArea.setText("");
		deleteButton.setEnabled(false);
	}

	public static long getAnnotationId() {
		// Requires a prior show(), since instance is otherwise null. Returns 0 when the dialog was
		// opened without an annotation.
		return instance.annotation == null ? 0L : instance.annotation.getId();
	}

	public static String getSelectedName() {
		return iconCombo.getSelectedItem().toString();
	}

	public static String getComment() {
		return commentArea.getText();
	}

	/**
	 * Matches names ignoring case and returns the icon at the same index, or null when nothing
	 * matches. A null name never matches. If no icons exist yet, the combo is built as a side
	 * effect.
	 */
	public static ImageIcon getIcon(String name) {
		boolean flag = DialogFlags.flag;
		if (icons == null) {
			initCombo();
		}
		int i = 0;
		for (String iconName : iconNames) {
			if (iconName.equalsIgnoreCase(name)) {
				return icons[i];
			}
			i++;
			if (flag) {
				break;
			}
		}
		return null;
	}

	static ImageIcon[] getIcons() {
		return icons;
	}

	static JComboBox getIconCombo() {
		return iconCombo;
	}

	// First decoding step: single-character strings get an extra key.
	private static char[] xorToChars(String s) {
		// Only a one-character input is changed. The loop body runs once, returning any other
		// length unchanged.
		char[] chars = s.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x74;
		return chars;
	}

	// Second decoding step: XOR every character with a five-value rotating key.
	private static String xorToString(char[] chars) {
		int i = 0;
		do {
			// Character i is XORed with key i % 5; for example, index 7 uses 0x55. A one-character
			// input gets 0x74 then 0x58, a net XOR of 0x2C.
			if (chars.length > 0) switch (i % 5) {
				case 0: chars[i] ^= 0x58; break;
				case 1: chars[i] ^= 0x21; break;
				case 2: chars[i] ^= 0x55; break;
				case 3: chars[i] ^= 0x26; break;
				case 4: chars[i] ^= 0x74; break;
			}
			if (0 == chars.length) {
				break;
			}
			i++;
		} while (i < chars.length);
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}
}
