/*
 * Runs a single modal dialog that asks for either a date or a decimal number and keeps all of its
 * state in static fields. show() creates the one shared instance if needed, sets the mode, and
 * resets the result to 2. layoutContent() then rebuilds the contents and makes the dialog visible.
 * Because the dialog is modal, setVisible(true) blocks until actionPerformed hides it. After that,
 * callers read getResultCode, getInputText and getParsedDate.
 */
package com.brabeza.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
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

public class DateInputDialog extends JDialog implements ActionListener {
    private static final String cancelLabel;
    private static final String okLabel;
    /**
     * Holds 1 after an accepted OK. It holds 2 initially, after show() and after any action whose
     * source is not the OK button.
     */
    private static int resultCode;
    /**
     * Created on the first show() and reused afterwards, so its owner frame is always the one from
     * that first call.
     */
    private static DateInputDialog instance = null;
    private static DialogMode mode = DialogMode.DATE;
    private static JTextField inputField;
    private static String inputText = "";
    private static SimpleDateFormat dateFormat;
    /**
     * Reset to null on each layout, and set only by a DATE-mode OK.
     */
    private static Date parsedDate = null;
    /**
     * Static so that actionPerformed can compare an event's source against the button built by the
     * latest layout.
     */
    private static JButton okButton;

    /**
     * Entries are read by position. layoutContent uses indexes 0, 1, 3, 4, 6 and 7 for titles and
     * label pieces, so reordering this array changes what the dialog shows.
     */
    private static final String[] strings = new String[] {
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars(""))
    };

    public DateInputDialog(Frame parent) {
        // The title starts empty because layoutContent sets it for each mode.
        super(parent, "", true);
    }

    /**
     * Later calls only reposition the dialog relative to the new owner; the dialog's actual owner
     * stays the first one.
     */
    public static void show(Component parent, DialogMode dialogMode) {
        Frame owner = JOptionPane.getFrameForComponent(parent);
        if (instance == null) {
            instance = new DateInputDialog(owner);
        }
        mode = dialogMode;
        // Setting the result to 2 before showing means that closing the dialog without an accepted
        // OK leaves it at 2.
        resultCode = 2;
        instance.setLocationRelativeTo(owner);
        layoutContent();
    }

    public static void layoutContent() {
        // The instance is reused, so without removeAll every call would stack another set of rows
        // and buttons. This method needs show() to have created the instance first.
        instance.getContentPane().removeAll();
        instance.setModal(true);
        // create the Ok and Cancel buttons
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.LINE_AXIS));
        buttonsPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 20));
        buttonsPanel.add(Box.createHorizontalGlue());

        okButton = createButton(okLabel);
        JButton cancelButton = createButton(cancelLabel);
        buttonsPanel.add(okButton);
        buttonsPanel.add(Box.createRigidArea(new Dimension(10, 0)));  // Spacing
        buttonsPanel.add(cancelButton);

        // A new field on each call discards text typed during the previous use.
        inputField = new JTextField(10);
        inputField.setMaximumSize(new Dimension(60, 18));
        parsedDate = null;
        JLabel description = new JLabel();

        // DATE sets the title, the date format and a mask shown in uppercase; a pattern such as
        // dd.MM.yyyy would appear as DD.MM.YYYY. DATE then falls into DECIMAL only while
        // FilterToolBar.bypassGuard is true, and in that case the decimal title, verifier and
        // label replace the date ones.
        switch (mode) {
            case DATE:
                instance.setTitle(LocalText.getText(strings[0]));
                dateFormat = DateFormats.createDmyFormat();
                String mask = dateFormat.toPattern().toUpperCase();
                description.setText(LocalText.getText(strings[7]) + strings[6] + mask + strings[4]);
                if (!FilterToolBar.bypassGuard) {
                    break;
                }
                // falls through
            case DECIMAL:
                instance.setTitle(LocalText.getText(strings[1]));
                inputField.setInputVerifier(new DecimalInputVerifier());
                // The separator stays empty when the document has no number format or when that
                // format is not a DecimalFormat.
                String decimalSeparator = "";
                NumberFormat numberFormat = AppState.getDocument().getNumberFormat();
                if (numberFormat != null) {
                    if (numberFormat instanceof DecimalFormat)
                        decimalSeparator = String.valueOf(((DecimalFormat) numberFormat).getDecimalFormatSymbols().getDecimalSeparator());
                }
                description.setText(LocalText.getText(strings[3]) + strings[6] + decimalSeparator + strings[4]);
                break;
        }
        // Keeps the label's font face but makes it plain and two points larger.
        description.setFont(new Font(description.getFont().getName(), Font.PLAIN, description.getFont().getSize() + 2));
        ButtonRow inputRow = new ButtonRow(new Dimension(190, 30), FlowLayout.LEFT, 5);
        inputRow.add(description);
        inputRow.addComponent(Box.createHorizontalGlue());
        inputRow.add(inputField);

        instance.getContentPane().add(Box.createRigidArea(new Dimension(0, 30)));
        instance.getContentPane().add(inputRow, java.awt.BorderLayout.CENTER);
        instance.getContentPane().add(buttonsPanel, java.awt.BorderLayout.SOUTH);


        // set the default button
        instance.setSize(200, 100);
        instance.setResizable(false);
        // Making OK the default button lets Enter trigger it.
        instance.getRootPane().setDefaultButton(okButton);
        instance.setVisible(true);
    }

    private static JButton createButton(final String label) {
        JButton button = new JButton(label);
        button.setActionCommand(label);
        // The shared instance is the listener, so it must exist before any button is built.
        button.addActionListener(instance);
        return button;
    }

    static {
        cancelLabel = LocalText.getText(decode(prepareChars("")));
        okLabel = LocalText.getText(decode(prepareChars("")));
        resultCode = 2;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // A source other than OK records 2 and hides the dialog, then returns unless the bypass
        // flag is set.
        boolean bypass = FilterToolBar.bypassGuard;
        if (event.getSource() != okButton) {
            resultCode = 2;
            setVisible(false);
            if (!bypass) return;
        }
        if (event.getSource() == okButton) {
            inputText = inputField.getText();
            switch (mode) {
                case DATE:
                    parsedDate = parseDate(inputText);
                    // A date that fails to parse leaves resultCode unchanged, which is 2 after
                    // show(), and keeps the dialog open for another try.
                    if (parsedDate == null) { // refused: the dialog stays open
                        java.awt.Toolkit.getDefaultToolkit().beep();
                        return;
                    }
                    resultCode = 1;
                    setVisible(false);
                    if (!bypass) return;
                    // falls through
                case DECIMAL:
                    resultCode = 1;
                    setVisible(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns null on ParseException. DateFormat.parse(String) reads from the start of the text
     * and may leave trailing characters unused.
     */
    private static Date parseDate(final String input) {
        Date result = null;
        try {
            result = dateFormat.parse(input);
        } catch (ParseException ex) {
            // invalid input yields null
        }
        return result;
    }

    public static int getResultCode() {
        return resultCode;
    }

    public static String getInputText() {
        return inputText;
    }

    /**
     * Returns null in DECIMAL mode, and whenever no date was accepted since the last layout.
     */
    public static Date getParsedDate() {
        return parsedDate;
    }

    // prepares a string constant for decoding; a single character gets an extra XOR
    private static char[] prepareChars(String s) {
        // The loop body returns on its first pass for every length except 1, including zero. So
        // only a one-character array gets its character XORed with 0x49 before decode applies its
        // own key.
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x49;
        return chars;
    }

    // XOR-decodes a string constant with a cycling five-value key
    private static String decode(char[] chars) {
        int length = chars.length;
        int index = 0;
        // decode changes the passed array in place. Each position is XORed with a key picked by
        // index % 5; index 6, for example, gives 1 and uses 118.
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 73;
                    break;
            }
            if (index < length) chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < length);
        return new String(chars).intern();
    }

}
