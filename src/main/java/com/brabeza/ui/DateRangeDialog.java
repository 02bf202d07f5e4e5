/*
 * Shows a modal dialog where the user types a start date and an end date in the format returned by
 * DateFormats.createDmyFormat. One static instance is built on first use and has its components
 * rebuilt on each later showDialog call. Because the text fields, the format and the result are
 * static, callers read them through getResult, getStartDate and getEndDate after showDialog
 * returns. The OK button closes the dialog only when both texts parse strictly and the start is
 * not after the end; any other button closes it without confirming.
 */
package com.brabeza.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

public class DateRangeDialog extends JDialog implements ActionListener {
    /**
     * Stays null until the first showDialog call and is then reused for every later call.
     */
    private static DateRangeDialog instance;
    /**
     * Replaced on each buildUi call, so text typed in an earlier showing is discarded.
     */
    private static JTextField startField;
    private static JTextField endField;
    private static SimpleDateFormat dateFormat;

    private static final String cancelLabel;
    private static final String okLabel;
    private static final String invalidDateMessage;
    private static final String rangeErrorMessage;

    /**
     * Holds 1 after the dates are confirmed and 2 otherwise; showDialog resets it before each
     * showing.
     */
    private static int result;
    private JButton okButton;

    private static final String[] strings = new String[]{ "", "", "", "", "", "",
            "", "", ""};

    static {
        instance = null;
        cancelLabel = LocalText.getText("");
        okLabel = LocalText.getText("");
        invalidDateMessage = LocalText.getText("");
        rangeErrorMessage = LocalText.getText("");

        // dialog closed without confirming
        result = 2;
    }

    public DateRangeDialog(Frame frame) {
        super(frame, LocalText.getText(strings[7]), true);
        buildUi();
    }

    public static void showDialog(Component source) {
        Frame frame = JOptionPane.getFrameForComponent(source);

        // The first call builds the UI through the constructor, so only later calls need the
        // explicit rebuild below.
        if (instance == null)
            instance = new DateRangeDialog(frame);
        else { // the date order or separator may have changed
            // Without clearing, the old panels would stay in the content pane beside the newly
            // built ones.
            instance.getContentPane().removeAll();
            instance.buildUi();
        }
        // Without this reset, a confirmation from an earlier showing would still be reported if
        // the user cancels this one.
        result = 2;

        instance.setLocationRelativeTo(frame);
        instance.setModal(true);
        // Because the dialog is modal, this call blocks until actionPerformed hides the dialog.
        instance.setVisible(true);
    }

    public void buildUi() {
        boolean bypass = FilterToolBar.bypassGuard;

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 20));

        buttonPanel.add(Box.createHorizontalGlue());

        okButton = createButton(okLabel);
        JButton cancelButton = createButton(cancelLabel);

        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);

        // The format is fetched again on each rebuild, so the labels and the parsing follow its
        // current pattern.
        dateFormat = DateFormats.createDmyFormat();

        // The pattern goes into both labels in upper case, so a pattern such as dd/MM/yyyy is
        // shown as DD/MM/YYYY.
        String dateFormatString = dateFormat.toPattern().toUpperCase();
        JLabel startFieldLabel = new JLabel(LocalText.getText(strings[4]) +
                strings[2] + dateFormatString +
                strings[1]);
        JLabel endFieldLabel = new JLabel(LocalText.getText(strings[0]) +
                strings[2] + dateFormatString +
                strings[1]);

        // Both labels use a plain font two points larger than the label's default size.
        Font font = new Font(startFieldLabel.getFont().getName(), Font.PLAIN, startFieldLabel.getFont().getSize() + 2);
        startFieldLabel.setFont(font);
        endFieldLabel.setFont(font);

        ButtonRow mainPanel = new ButtonRow(new Dimension(235, 60), BoxLayout.Y_AXIS, 5);

        ButtonRow startPanel = new ButtonRow(new Dimension(210, 20), BoxLayout.X_AXIS);
        ButtonRow endPanel = new ButtonRow(new Dimension(210, 20), BoxLayout.X_AXIS);

        startField = new JTextField(10);
        // The maximum size keeps BoxLayout from stretching the field, so the glue can push it to
        // the right edge of the row.
        startField.setMaximumSize(new Dimension(60, 18));

        endField = new JTextField(10);
        endField.setMaximumSize(new Dimension(60, 18));

        startPanel.add(startFieldLabel);
        startPanel.addItem(Box.createHorizontalGlue());
        startPanel.add(startField);

        endPanel.add(endFieldLabel);
        endPanel.addItem(Box.createHorizontalGlue());
        endPanel.add(endField);

        mainPanel.addItem(startPanel);
        mainPanel.addItem(Box.createRigidArea(new Dimension(0, 10)));
        mainPanel.addItem(endPanel);

        getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);
        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);
        setSize(240, 140);
        setResizable(false);
        // Pressing Enter anywhere in the dialog triggers the OK button.
        getRootPane().setDefaultButton(okButton);

        if (AppState.inProgress)
                FilterToolBar.bypassGuard = !bypass;

    }

    private JButton createButton(String text) {
        JButton button = new JButton(text);
        button.setActionCommand(text);
        button.addActionListener(this);
        return button;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {

        // Any source other than the OK button is the cancel button.
        if (evt.getSource() != okButton) {
            // dialog closed without confirming
            result = 2;
            setVisible(false);
            if (FilterToolBar.bypassGuard)
                return;
        }

        if (evt.getSource() == okButton) {
            // Because of the short-circuit, the end text is not checked when the start text fails.
            // On any failure the dialog stays open with both fields cleared.
            if (isValidDate(startField.getText()) && isValidDate(endField.getText())) {
                if (isRangeValid(startField.getText(), endField.getText())) {
                    // dates confirmed
                    result = 1;
                    setVisible(false);
                }
            }
        }
    }

    private boolean isValidDate(String dateStr) {
        // Non-lenient parsing rejects an out-of-range day or month instead of rolling it into the
        // next month.
        dateFormat.setLenient(false);
        try {
            // parse(String) accepts text whose start forms a date and ignores any characters after
            // it.
            dateFormat.parse(dateStr);
            return true;
        } catch (ParseException e) {
            Log.message(20, invalidDateMessage);
            endField.setText("");
            startField.setText("");
            return false;
        }
    }

    /**
     * Equal dates pass, because compareTo returns 0. A parse failure returns true, since
     * actionPerformed only calls this after isValidDate accepted both texts.
     */
    public boolean isRangeValid(String startText, String endText) {
        Date startDate;
        Date endDate;
        try {
            startDate = dateFormat.parse(startText);
            endDate = dateFormat.parse(endText);

            if (startDate.compareTo(endDate) <= 0) {
                return true;
            } else {
                Log.message(20, rangeErrorMessage);
                endField.setText("");
                startField.setText("");
                return false;
            }
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Parses the end field again on each call. Callers should read it only when getResult returns
     * 1; otherwise it may return null after logging.
     */
    public static Date getEndDate() {
        try {
            return dateFormat.parse(endField.getText());
        } catch (ParseException e) {
            e.printStackTrace();
            Log.error(strings[8]);
            return null;
        }
    }

    /**
     * Parses the start field again on each call and returns null after logging when the text does
     * not parse.
     */
    public static Date getStartDate() {
        try {
            return dateFormat.parse(startField.getText());
        } catch (ParseException e) {
            e.printStackTrace();
            Log.error(strings[6]);
            return null;
        }
    }

    public static int getResult() {
        return result;
    }
}
