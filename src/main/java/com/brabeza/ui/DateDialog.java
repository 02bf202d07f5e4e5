/*
 * Provides one shared modal dialog in which the user types a date in the pattern taken from the
 * preferences. show builds the dialog lazily, resets result, refreshes the format and hint, fills
 * the field and then blocks while the dialog is visible. Afterwards the caller reads result and
 * getSelectedDate. OK only closes the dialog when the text parses. The field and the format are
 * static, so getSelectedDate reads whatever the most recently shown dialog holds.
 */
package com.brabeza.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DateDialog extends JDialog implements ActionListener {
    /**
     * Created on the first show call and reused afterwards, so the components are built only once.
     */
    private static DateDialog instance;
	
	private static final String cancelCommand = LocalText.getText(decode(""));
	private static final String okCommand = LocalText.getText(decode(""));
    /**
     * Outcome of the most recent show: 1 after OK with text that parses, and 2 after cancel, after
     * closing the window or after any button other than OK.
     */
    public static int result = 2;
	private static final String errorMessage = LocalText.getText(decode(""));

    private JPanel contentPanel;
	/**
	 * Static so getSelectedDate can read it without the instance. It is only assigned during the
	 * first show, so an earlier getSelectedDate call throws NullPointerException.
	 */
	private static JTextField dateField;
	private JLabel titleLabel;
	private JLabel hintLabel;
	private JButton okButton;
	/**
	 * Rebuilt from the preference pattern on every show, so a changed pattern takes effect the
	 * next time the dialog opens.
	 */
	private static SimpleDateFormat dateFormat;

	private static final String[] labels = {
		decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		};

	public DateDialog() throws HeadlessException {
		// Owned by the application's main window, and modal so that setVisible(true) in show
		// blocks until the dialog is hidden.
		super(AppState.instance);
		setModal(true);
		setResizable(false);
		initComponents();
		getContentPane().add(contentPanel, java.awt.BorderLayout.CENTER);
		pack();
		// Widens the dialog by 25 pixels beyond its packed size.
		setSize( ((int)getSize().getWidth()) + 25, (int)getSize().getHeight() );
		// Closing the window only hides it, which keeps the instance for reuse and leaves result
		// at the 2 that show set.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}
	
	private void initComponents() {
		contentPanel = new JPanel();
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		contentPanel.setBorder( BorderFactory.createEmptyBorder(5, 5, 5, 5) );
		
		titleLabel = new JLabel();
		titleLabel.setAlignmentX( Component.LEFT_ALIGNMENT );
		contentPanel.add(titleLabel);
		contentPanel.add(Box.createVerticalStrut(5));

		dateField = new JTextField();
		contentPanel.add(dateField);
		dateField.setAlignmentX( Component.LEFT_ALIGNMENT );
		contentPanel.add(Box.createVerticalStrut(5));
		
		// Shows labels[3] until updateHint replaces the text on each show.
		hintLabel = new JLabel(labels[3]);
		Font font = hintLabel.getFont();
		Font newFont = new Font(font.getName(), Font.ITALIC, font.getSize());
		hintLabel.setFont(newFont);
		contentPanel.add(hintLabel);
		contentPanel.add(Box.createVerticalStrut(15));		
		
		JButton cancelButton = Environment.createButton(cancelCommand, this);
		okButton = Environment.createButton(okCommand, this);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout( new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS) );
		buttonPanel.setBorder( BorderFactory.createEmptyBorder(0, 10, 10, 10) );
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(okButton);
		buttonPanel.add( Box.createRigidArea(new Dimension(10, 0)) );
		buttonPanel.add(cancelButton);
		
		Container contentPane = getContentPane();
		contentPane.add( contentPanel, java.awt.BorderLayout.CENTER );
		contentPane.add( buttonPanel, java.awt.BorderLayout.SOUTH );
		
		// Pressing Enter in the field triggers OK.
		getRootPane().setDefaultButton(okButton);
	}

	public static Date getSelectedDate() {
		Date date = null;
        String text = dateField.getText();
        // Parses the current field text no matter what result holds, so after a cancel it still
        // returns any date that was typed, and it returns null when the text does not parse.
        if( text != null ) {
            try {
                date = dateFormat.parse(text);
            }
            catch( ParseException ex ) {
            }
        }
		return date;
	}
	
	private void updateHint() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(2007, Calendar.DECEMBER, 30);
		// Formats a fixed sample date with the current pattern so the user sees an example in
		// exactly the expected format.
		hintLabel.setText( LocalText.getText(labels[2]) + labels[1] + dateFormat.format( calendar.getTime() ) );
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Any source other than the OK button counts as cancel and sets result to 2. The dialog is
		// hidden in either branch, here or by the final setVisible.
		if( e.getSource() != okButton ) {
            result = 2;
			if (!DialogFlags.keepOpen) {
				setVisible(false);
				return;
			}
		}
		if( e.getSource() == okButton ) {
            // Text that does not parse shows an error and leaves the dialog open, so result stays
            // at 2 until valid text is accepted.
            if (!isInputValid()) {
                JOptionPane.showMessageDialog(AppState.instance, errorMessage);
				return;
			}
            result = 1;
		}
		setVisible(false);
	}
	
	private boolean isInputValid() {
		try {
			// Uses the same parse as getSelectedDate, so text accepted here also yields a non-null
			// date there.
			dateFormat.parse( dateField.getText() );
			return true;
		}
		catch( Exception ex ) {}
		return false;
	}
	
	public static void show(Date initialDate, String title) {
		if(instance == null) instance = new DateDialog();
		// Reset on every call so an OK from an earlier showing does not carry over.
		result = 2;
		dateFormat = new SimpleDateFormat( Preferences.getSettings().getDatePattern() );
		instance.updateHint();
		instance.titleLabel.setText(title);
		// A null initial date leaves the field empty.
		dateField.setText( initialDate!=null ? dateFormat.format(initialDate) : "" );
		Frame frame = JOptionPane.getFrameForComponent(AppState.instance);
		instance.setLocationRelativeTo(frame);
		// Blocks here until OK with valid text, or a cancel, hides the dialog.
		instance.setVisible(true);
    }

	// Reverses the XOR scrambling of a string constant.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		// A one-character string gets an extra XOR before the loop. Every string then has each
		// character XORed with one of five keys chosen by position modulo 5, and the result is
		// interned.
		if (chars.length == 1) {
			chars[0] ^= 0x43;
		}
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 70;
					break;
				case 1:
					key = 99;
					break;
				case 2:
					key = 127;
					break;
				case 3:
					key = 35;
					break;
				default:
					key = 67;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
