/*
 * Asks the user for one line of text in a modal dialog with paste, info, help, OK and cancel
 * buttons. show lazily creates a single shared instance, adds or removes an optional warning line,
 * resets the result to 2 and displays the dialog. Because the dialog is modal, show returns only
 * after the dialog is hidden. Callers then read the static result (1 for OK, 2 otherwise) and
 * getInputText. All component references and outcomes are static, so every call reuses the same
 * window and state, and show also bumps Counter.value when AppState.inProgress is set.
 */
package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InputDialog extends JDialog implements ActionListener {

    /**
     * Created on the first show call with that call's parent frame; later calls reuse it and only
     * re-centre it on their parent.
     */
    private static InputDialog instance = null;

    /**
     * Returns the trimmed text from the last OK press; it is empty until then and is not cleared
     * by cancel.
     */
    public static String getInputText() {
        return inputText;
    }

    private static final String cancelLabel;
    private static final String okLabel;
    private static final String pasteLabel;
    private static final String helpLabel;
    private static final String infoLabel;

    /**
     * Reset to 2 before every display, so closing the window with its close box (which only hides
     * it) reads the same as cancel.
     */
    public static int result = 2;

    private static JPanel messagePanel = null;

    private static JTextField inputField = null;

    /**
     * A null value means no warning line is currently on messagePanel; show relies on this to add
     * or remove the line.
     */
    private static JLabel warningLabel = null;

    private JButton cancelButton, okButton, pasteButton, infoButton, helpButton;

    private static String inputText = "";

    private static boolean warningShown = false;

    /**
     * Set on each show; when true, pressing cancel writes no log entry.
     */
    private static boolean suppressCancelWarning = false;

    private static final String[] strings;

    /**
     * Constructor.
     *
     * @param parent parent frame
     */
    private InputDialog(Frame parent) {
        // The components are built before pack so that the first size fits them.
        super(parent);
        buildGUI();
        pack();
        // Hiding rather than disposing keeps the single instance reusable.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }

    /**
     * Displays the input dialog.
     *
     * @param parent          parent component
     * @param showWarning     show warning message flag
     * @param suppressWarning suppress cancel warning flag
     */
    public static void show(Component parent, boolean showWarning, boolean suppressWarning) {
        // Read before the modal wait. If AppState.inProgress holds once the dialog closes, the
        // value is written back plus one, e.g. 3 becomes 4.
        int counter = Counter.value;
        Frame parentFrame = JOptionPane.getFrameForComponent(parent);
        // Set before the first construction because buildGUI reads warningShown to decide whether
        // to create the warning line.
        warningShown = showWarning;
        suppressCancelWarning = suppressWarning;
        if (instance == null) {
            instance = new InputDialog(parentFrame);
        }
        if (warningLabel != null && !showWarning) {
            // Removing the line and repacking shrinks the dialog when a later call asks for no
            // warning.
            messagePanel.remove(warningLabel);
            warningLabel = null;
            instance.pack();
        }
        if (warningLabel == null && showWarning) {
            warningLabel = new JLabel(LocalText.getText(strings[9]));
            // Index 0 places the warning above the input label.
            messagePanel.add(warningLabel, 0);
            instance.pack();
        }
        instance.setLocationRelativeTo(parentFrame);
        result = 2;
        instance.setVisible(true);
        if (AppState.inProgress) {
            counter++;
            Counter.value = counter;
        }
    }

    /** Builds dialog GUI. */
    private void buildGUI() {
        // Modality makes setVisible(true) in show block until the dialog is hidden.
        setModal(true);
        setResizable(false);
        cancelButton = createButton(cancelLabel);
        okButton = createButton(okLabel);
        pasteButton = createButton(pasteLabel);
        infoButton = createButton(infoLabel);
        helpButton = createButton(helpLabel);

        inputField = new JTextField();
        JLabel inputLabel = new JLabel(LocalText.getText(strings[7]));
        messagePanel = new JPanel();
        messagePanel.setLayout(new BoxLayout(messagePanel,
                BoxLayout.Y_AXIS));
        messagePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        messagePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        if (warningShown) {
            warningLabel = new JLabel(LocalText.getText(strings[9]));
            messagePanel.add(warningLabel);
        }
        messagePanel.add(inputLabel);
        messagePanel.add(inputField);

        final JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel,
                BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        // The glue pushes the buttons to the right, and each rigid area adds a 10-pixel gap
        // between them.
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(pasteButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));

        buttonPanel.add(infoButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));

        buttonPanel.add(helpButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);

        final Container contentPane = getContentPane();
        contentPane.add(messagePanel, BorderLayout.CENTER);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
        // Pressing Enter in the text field triggers OK.
        getRootPane().setDefaultButton(okButton);
        setTitle(LocalText.getText(strings[11]));
    }

    private JButton createButton(String name) {
        JButton button = new JButton(name);
        // The label doubles as the action command, but actionPerformed tells the buttons apart by
        // event source.
        button.setActionCommand(name);
        button.addActionListener(this);
        return button;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        // Each check compares the source with a different button, so at most one branch runs for
        // an event.
        final int counter = Counter.value;
        if (event.getSource() == cancelButton) {
            if (!suppressCancelWarning)
                Log.log(20, strings[5]);
            result = 2;
            setVisible(false);
            if (counter == 0)
                return;
        }
        if (event.getSource() == okButton) {
            // The text is stored trimmed, and result becomes 1 before the dialog hides, so show's
            // caller sees both.
            inputText = inputField.getText().trim();
            result = 1;
            setVisible(false);
            if (counter == 0)
                return;
        }
        if (event.getSource() == infoButton) {
            // Info and help open a localized target through Environment.open and leave the dialog
            // open.
            Environment.open(LocalText.getText(strings[4]));
            if (counter == 0)
                return;
        }
        if (event.getSource() == helpButton) {
            Environment.open(LocalText.getText(strings[6]));
            if (counter == 0)
                return;
        }
        if (event.getSource() == pasteButton)
            pasteFromClipboard();
    }
    
    private void pasteFromClipboard() {
        try {
            // The clipboard content is requested as plain text, so content of another kind ends in
            // the UnsupportedFlavorException branch.
            final String pasteText = (String)Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this).getTransferData(DataFlavor.stringFlavor);
            if (null != pasteText) {
                // The pasted text replaces the field content trimmed, while the log line records
                // it untrimmed.
                inputField.setText(pasteText.trim());
                Log.info(strings[3] + pasteText);
            }
        }
        catch (UnsupportedFlavorException ex) {
            Log.log(20, strings[2]);
        }
        catch (IOException ioException) {
            Log.error(strings[1] + ioException.getMessage());
        }
        catch (Exception cause) {
            // Any other failure is logged too, so a failed paste never closes the dialog and
            // leaves the field unchanged.
            Log.error(strings[0] + cause.getMessage());
        }
    }
      
    static {
        strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
        // The button labels are resolved once, when the class loads, and keep the text looked up
        // at that time.
        cancelLabel = LocalText.getText(decode(""));
        okLabel = LocalText.getText(decode(""));
        pasteLabel = LocalText.getText(decode(""));
        helpLabel = LocalText.getText(decode(""));
        infoLabel = LocalText.getText(decode(""));
    }

    // XOR-decodes an obfuscated string constant
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        // A one-character input is XORed with 0x36 and then with the index-0 key 20, a combined
        // XOR of 0x22; longer inputs skip this step.
        if (chars.length == 1)
            chars[0] ^= 0x36;
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
