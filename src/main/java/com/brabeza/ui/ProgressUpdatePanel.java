/*
 * A step-by-step panel for entering one task's progress. Step 0 offers three radio choices, and
 * Apply opens step 1, 2 or 3, each a form for one kind of update. All state is static and shared,
 * and instance is set by the constructor, so setStep rebuilds that single panel: it clears the
 * panel and its rows, lets one page builder refill the shared rows, then has rebuildButtons lay
 * out the bottom bar. On Apply in a form step, submit reads the fields into a ProgressUpdate,
 * checks it against record with validate, and reports the result in the status line.
 */
package com.brabeza.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.brabeza.TimeAmount;
import com.brabeza.Record;

public class ProgressUpdatePanel extends ButtonRow implements ActionListener {
    /**
     * Text resolved once, when the class loads: each entry goes through toXoredChars and then
     * fromChars. The code reads entries 0 to 23 by index, some through LocalText.getText and some
     * as they stand.
     */
    private static final String[] strings = new String[]{
            fromChars(toXoredChars("")), fromChars(toXoredChars("")), fromChars(toXoredChars("")), fromChars(toXoredChars("")),
            fromChars(toXoredChars("")), fromChars(toXoredChars("")), fromChars(toXoredChars("")), fromChars(toXoredChars("")),
            fromChars(toXoredChars("")), fromChars(toXoredChars("")), fromChars(toXoredChars("")), fromChars(toXoredChars("")),
            fromChars(toXoredChars("")), fromChars(toXoredChars("")), fromChars(toXoredChars("")), fromChars(toXoredChars("")),
            fromChars(toXoredChars("")), fromChars(toXoredChars("")), fromChars(toXoredChars("")), fromChars(toXoredChars("")),
            fromChars(toXoredChars("")), fromChars(toXoredChars("")), fromChars(toXoredChars("")), fromChars(toXoredChars(""))
    };
    public static int mode = 2;
    /**
     * These fields are declared before unitNames and its static block. Static initializers run in
     * textual order, so the names are already set when the block adds them.
     */
    private static final String modeOneCommand = LocalText.getText(fromChars(toXoredChars("")));
    private static final String modeTwoCommand = LocalText.getText(fromChars(toXoredChars("")));
    private static final String modeThreeCommand = LocalText.getText(fromChars(toXoredChars("")));
    private static final String backCommand = LocalText.getText(fromChars(toXoredChars("")));
    private static final String applyCommand = LocalText.getText(fromChars(toXoredChars("")));
    private static final String helpCommand = LocalText.getText(fromChars(toXoredChars("")));
    private static final String minutesUnitName = LocalText.getText(fromChars(toXoredChars("")));
    private static final String hoursUnitName = LocalText.getText(fromChars(toXoredChars("")));
    private static final String daysUnitName = LocalText.getText(fromChars(toXoredChars("")));
    private static final String weeksUnitName = LocalText.getText(fromChars(toXoredChars("")));
    private static final String monthsUnitName = LocalText.getText(fromChars(toXoredChars("")));
    private static final String commentButtonText = LocalText.getText(fromChars(toXoredChars("")));
    private static final String commentSetButtonText = LocalText.getText(fromChars(toXoredChars("")));
    /**
     * Order of the unit combo's items. submit passes the selected index straight to
     * TimeUnit.getInstance, so reordering this list changes the unit an amount is read in.
     */
    private static Vector<String> unitNames = new Vector<>();
    /**
     * The one panel every static method works on; setStep, refresh and reset need a panel to have
     * been made first.
     */
    private static ProgressUpdatePanel instance;
    /**
     * Containers for steps 0 to 3, each refilled by its own builder.
     */
    private static ButtonRow pageOne, pageTwo, pageThree, pageFour, buttonBar;
    /**
     * Made anew by each page builder from that page's radios only, so selectedChoice counts just
     * the radios of the step shown.
     */
    private static ButtonGroup modeGroup;
    private static JButton applyButton, backButton, helpButton, commentButton;
    /**
     * Task the update is for, set by setRecord; validate reports an error when it is null or
     * read-only.
     */
    private static Record record;
    /**
     * Step shown: 0 is the choice of kind, and 1 to 3 are the forms for ProgressUpdate modes 1 to
     * 3.
     */
    private static int currentMode = 1;
    private static Dimension fieldSize = new Dimension(680, 22);
    private static ButtonRow dateRow, typeRow, amountRow, secondDateRow, buttonRow, titleRow;
    /**
     * Made once in the constructor and moved between the forms; clearFields empties them on reset.
     */
    private static DateField dateField, secondDateField;
    /**
     * Replaced by each form builder, so they refer to the controls of the last form built and may
     * be null before any form was built.
     */
    private static NumberField amountField, secondAmountField;
    /**
     * Starts as an empty combo, which is why clearFields checks the item count before selecting.
     */
    private static JComboBox unitCombo = new JComboBox<>();
    private static JLabel dateLabel, secondDateLabel;
    private static final Dimension labelSize;
    private static final Dimension buttonSize;
    private static final Dimension spacerSize;

    static {
        unitNames.add(minutesUnitName);
        unitNames.add(hoursUnitName);
        unitNames.add(daysUnitName);
        unitNames.add(weeksUnitName);
        unitNames.add(monthsUnitName);
    }

    static {
        // Widths scale with the display through Environment.scaled; heights stay at 22 pixels.
        labelSize = new Dimension((int) Environment.scaled(180.0F), 22);
        buttonSize = new Dimension((int) Environment.scaled(60.0F), 22);
        spacerSize = new Dimension(0, 3);
    }

    public ProgressUpdatePanel(Dimension size, int axis, int gap) {
        super(size, axis, gap);
        // pageOne gets a fixed width of 1000 with the panel's height; the other steps take the
        // panel's size.
        pageOne = new ButtonRow(new Dimension(1000, (int) size.getHeight()),axis,gap);
        pageTwo = new ButtonRow(size, axis, gap);
        pageThree = new ButtonRow(size, axis, gap);
        pageFour = new ButtonRow(size, axis, gap);
        // instance and both date fields must exist before initControls, because its refresh runs
        // setStep, which works on instance and places the date fields.
        instance = this;
        dateField = new DateField(this, null);
        secondDateField = new DateField(this, null);
        initControls();
    }

    private void initControls() {
        dateRow = new ButtonRow(fieldSize, BoxLayout.X_AXIS);
        typeRow = new ButtonRow(fieldSize, BoxLayout.X_AXIS);
        amountRow = new ButtonRow(fieldSize, BoxLayout.X_AXIS);
        secondDateRow = new ButtonRow(fieldSize, BoxLayout.X_AXIS);
        buttonRow = new ButtonRow(fieldSize, BoxLayout.X_AXIS);
        titleRow = new ButtonRow(fieldSize, BoxLayout.X_AXIS);
        applyButton = Environment.createButton(applyCommand, this);
        buttonBar = new ButtonRow(fieldSize, BoxLayout.X_AXIS);
        buttonBar.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        CommentButtonAction commentAction = new CommentButtonAction(this, commentButtonText);
        commentButton = new JButton(commentAction);
        helpButton = Environment.createButton(helpCommand, this);
        backButton = Environment.createButton(backCommand, this);

        // Runs last, after every row and button exists, because setStep clears those rows and
        // resetComment sets the text of commentButton.
        currentMode = 0;
        refresh();
        buttonBar.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonBar.add(helpButton);
    }

    /**
     * Builds the hint for the date format: the format's pattern, lowercased, between entries 17
     * and 18. A pattern such as dd.MM.yyyy shows as dd.mm.yyyy.
     */
    private static String patternLabel() {
        String sPattern = DateFormats.createDmyFormat().toPattern();
        return strings[17] + sPattern.toLowerCase() + strings[18];
    }

    private static void refresh() {
        setStep(currentMode);
    }

    public static void setStep(int step) {
        currentMode = step;
        // The panel is hidden while its children are swapped and shown again at the end, so it is
        // not painted half rebuilt.
        instance.setVisible(false);
        instance.removeAll();
        String sPattern = DateFormats.createDmyFormat().toPattern();
        // New labels are made on each step, so a change of the date format shows on the next step.
        dateLabel = new JLabel(strings[17] + sPattern.toLowerCase() + strings[18]);
        secondDateLabel = new JLabel(strings[17] + sPattern.toLowerCase() + strings[18]);
        // Every shared row is emptied before a builder adds to it, since the builders only append.
        titleRow.removeAll();
        dateRow.removeAll();
        typeRow.removeAll();
        amountRow.removeAll();
        secondDateRow.removeAll();
        buttonRow.removeAll();
        // A comment entered on the previous step is dropped.
        resetComment();

        // Every branch ends with rebuildButtons and then the bar below the page; any other step
        // shows only the bar.
        switch (step) {
            case 0:
                buildFirstPage();
                rebuildButtons();
                instance.add(buttonBar);
                break;
            case 1:
                buildSecondPage();
                rebuildButtons();
                instance.add(buttonBar);
                break;
            case 2:
                buildThirdPage();
                rebuildButtons();
                instance.add(buttonBar);
                break;
            case 3:
                buildFourthPage();
                rebuildButtons();
                instance.add(buttonBar);
                break;
            default:
                rebuildButtons();
                instance.add(buttonBar);
                break;
        }
        instance.setVisible(true);
    }


    private Date parseDate(String sDate) {
        Date date;
        // Empty or null text logs the warning from entry 15 and yields null; submit takes that as
        // a missing date and moves focus to the field.
        if (null == sDate || sDate.length() == 0) {
            Log.warn(LocalText.getText(strings[15]));
            return null;
        }
        SimpleDateFormat dateFormat = DateFormats.createDmyFormat();
        // Strict parsing: a day such as 31 in a 30-day month is rejected rather than rolled into
        // the next month.
        dateFormat.setLenient(false);
        try {
            date = dateFormat.parse(sDate);
        } catch (ParseException e) {
            date = null;
            Log.warn(LocalText.getText(strings[15]));
        }
        return date;
    }

    /**
     * Restores the plain button text and empties the shared comment, so a comment does not carry
     * over into the next step or the next update.
     */
    private static void resetComment() {
        commentButton.setText(commentButtonText);
        ProgressUpdateComment.setText("");
    }

    public static void validateSetup() {
        // When the settings are incomplete or their value is empty, logs entry 16 and opens the
        // options dialog.
        if (Initializer.getSettings().isIncomplete() || Initializer.getSettings().getValue().equals("")) {
            Log.log(20, strings[16]);
            OptionsDialog.show(AppState.instance, 3);
        }
    }

    private static void buildFirstPage() {
        pageOne.removeAll();

        // Step 0 shows the document's name in bold, a line in italics, and three radios.
        titleRow.addLabel(LocalText.getText(strings[21]));
        titleRow.addSeparator();
        Font boldFont = titleRow.getFont();
        boldFont = new Font(boldFont.getName(), Font.BOLD, boldFont.getSize());

        String sName = AppState.getDocument().getName();
        FixedSizeLabel nameLabel = new FixedSizeLabel(sName, labelSize, boldFont);
        titleRow.addRow(nameLabel);

        Font italicFont = boldFont;
        italicFont = new Font(italicFont.getName(), Font.ITALIC, italicFont.getSize());
        FixedSizeLabel linkRow = new FixedSizeLabel(LocalText.getText(strings[3]), labelSize, italicFont);

        dateRow.addRow(linkRow);
        // Each radio sits in its own shared row. Their order in modeGroup decides where Apply
        // goes: the first radio opens step 1, the second step 2, the third step 3.
        final JRadioButton radioOne = typeRow.addRadioButton(modeOneCommand, false);
        final JRadioButton radioTwo = amountRow.addRadioButton(modeTwoCommand, false);
        final JRadioButton radioThree = secondDateRow.addRadioButton(modeThreeCommand, false);

        modeGroup = new ButtonGroup();
        modeGroup.add(radioOne);
        modeGroup.add(radioTwo);
        modeGroup.add(radioThree);

        pageOne.setLayout(new BoxLayout(pageOne, BoxLayout.Y_AXIS));
        pageOne.add(titleRow);
        pageOne.add(dateRow);
        pageOne.add(typeRow);
        pageOne.add(amountRow);
        pageOne.add(secondDateRow);
        // Apply is relabelled here, and the form builders set it back to applyCommand.
        applyButton.setText(LocalText.getText(strings[20]));
        buttonBar.add(backButton);
        instance.add(pageOne);
    }

    private static void buildSecondPage() {
        ButtonRow page = pageTwo;

        // Step 1 (mode 1) asks for a from-date, then either an amount with a unit (choice 0) or a
        // to-date (choice 1).
        dateRow.addLabel(LocalText.getText(strings[22]));
        dateRow.add(Environment.defaultHorizontalGap());
        dateRow.add(dateField);
        dateRow.add(Environment.defaultHorizontalGap());
        dateRow.addLabel(patternLabel());

        typeRow.addLabel(LocalText.getText(strings[3]));

        final JRadioButton radioOne = amountRow.addRadioButton(LocalText.getText(strings[11]), false);

        amountRow.add(Environment.defaultHorizontalGap());
        amountField = amountRow.addNumberField("", 0, 32767, 3);
        amountRow.add(Environment.defaultHorizontalGap());

        // Hours is preselected here, while clearFields later selects the first item.
        unitCombo = amountRow.addComboBox(unitNames, hoursUnitName);

        final JRadioButton radioTwo = secondDateRow.addRadioButton(LocalText.getText(strings[23]), false);

        secondDateRow.add(Environment.defaultHorizontalGap());
        secondDateRow.add(secondDateField);
        secondDateRow.add(Environment.defaultHorizontalGap());

        secondDateRow.add(secondDateLabel);
        modeGroup = new ButtonGroup();
        modeGroup.add(radioOne);
        modeGroup.add(radioTwo);

        buttonRow.add(commentButton);

        // The page is emptied only now, after its rows were filled; setStep already cleared the
        // rows themselves.
        page.removeAll();
        page.add(dateRow);
        page.add(typeRow);
        page.add(amountRow);
        page.add(secondDateRow);
        page.add(Box.createRigidArea(spacerSize));
        page.add(buttonRow);
        applyButton.setText(applyCommand);
        buttonBar.remove(backButton);
        instance.add(page);
    }

    private static void buildThirdPage() {
        // Step 2 (mode 2) asks for an as-of date, then either a percent complete in amountField
        // (choice 0) or a duration done in secondAmountField with unitCombo (choice 1).
        dateRow.addLabel(LocalText.getText(strings[5]));
        dateRow.add(Environment.defaultHorizontalGap());
        dateRow.add(dateField);
        dateRow.add(Environment.defaultHorizontalGap());
        dateRow.add(dateLabel);

        typeRow.addLabel(LocalText.getText(strings[3]));

        final JRadioButton radioOne = amountRow.addRadioButton(LocalText.getText(strings[4]), false);

        amountRow.add(Environment.defaultHorizontalGap());
        // Passes 0 and 100, the same range validate accepts for a percent.
        amountField = amountRow.addNumberField("", 0, 100, 10);
        amountRow.add(Environment.defaultHorizontalGap());
        amountRow.addLabel(LocalText.getText(strings[6]));

        final JRadioButton radioTwo = secondDateRow.addRadioButton(LocalText.getText(strings[1]), false);

        secondDateRow.add(Environment.defaultHorizontalGap());
        secondAmountField = secondDateRow.addNumberField("", 0, 32767, 10);
        secondDateRow.add(Environment.defaultHorizontalGap());
        secondDateRow.addLabel(LocalText.getText(strings[2]));
        secondDateRow.add(Environment.defaultHorizontalGap());
        unitCombo = secondDateRow.addComboBox(unitNames, hoursUnitName);
        secondDateRow.add(Environment.defaultHorizontalGap());

        secondDateRow.addLabel(LocalText.getText(strings[0]));

        modeGroup = new ButtonGroup();
        modeGroup.add(radioOne);
        modeGroup.add(radioTwo);

        buttonRow.add(commentButton);
        pageThree.removeAll();
        pageThree.add(dateRow);
        pageThree.add(typeRow);
        pageThree.add(amountRow);
        pageThree.add(secondDateRow);
        pageThree.add(Box.createRigidArea(spacerSize));
        pageThree.add(buttonRow);

        applyButton.setText(applyCommand);
        buttonBar.add(backButton);
        instance.add(pageThree);
    }

    private static void buildFourthPage() {
        // Step 3 (mode 3) asks for an as-of date, then either an expected end date in
        // secondDateField (choice 0) or a remaining duration in secondAmountField with its unit
        // (choice 1).
        dateRow.addLabel(LocalText.getText(strings[5]));
        dateRow.add(Environment.defaultHorizontalGap());
        dateRow.add(dateField);
        dateRow.add(Environment.defaultHorizontalGap());
        dateRow.add(dateLabel);

        typeRow.addLabel(LocalText.getText(strings[3]));

        final JRadioButton radioOne = amountRow.addRadioButton(LocalText.getText(strings[8]), false);

        amountRow.add(Environment.defaultHorizontalGap());
        amountRow.add(secondDateField);
        amountRow.add(Environment.defaultHorizontalGap());
        amountRow.add(secondDateLabel);

        final JRadioButton radioTwo = secondDateRow.addRadioButton(LocalText.getText(strings[7]), false);
        secondDateRow.add(Environment.defaultHorizontalGap());
        secondAmountField = secondDateRow.addNumberField("", 0, 32767, 10);
        secondDateRow.add(Environment.defaultHorizontalGap());
        unitCombo = secondDateRow.addComboBox(unitNames, hoursUnitName);

        modeGroup = new ButtonGroup();
        modeGroup.add(radioOne);
        modeGroup.add(radioTwo);
        buttonRow.add(commentButton);

        pageFour.removeAll();
        pageFour.add(dateRow);
        pageFour.add(typeRow);
        pageFour.add(amountRow);
        pageFour.add(secondDateRow);
        pageFour.add(Box.createRigidArea(spacerSize));
        pageFour.add(buttonRow);
        applyButton.setText(applyCommand);
        buttonBar.add(backButton);
        instance.add(pageFour);
    }

    public static void reset() {
        // Returns to step 0 with every field emptied; runs after a successful submit.
        currentMode = 0;
        clearFields();
        refresh();
    }

    public static void setRecord(Record rec) {
        record = rec;
    }

    /**
     * A field may still be null before its first form was built; the unit combo is reset only when
     * it has items.
     */
    private static void clearFields() {
        if (null != dateField) {
            dateField.setText("");
        }
        if (null != secondDateField) {
            secondDateField.setText("");
        }
        if (null != amountField) {
            amountField.setText("");
        }
        if (null != secondAmountField) {
            secondAmountField.setText("");
        }
        if (null != unitCombo && unitCombo.getItemCount() > 0) {
            unitCombo.setSelectedIndex(0);
        }
    }

    private boolean submit() {
        ProgressUpdate progressUpdate = new ProgressUpdate();
        progressUpdate.setRecord(record);
        // The first date is parsed before the radio check but tested only after it, so a missing
        // choice is reported first.
        Date date = parseDate(dateField.getText());
        ButtonModel bm = modeGroup.getSelection();
        if (null == bm) {
            Log.error(strings[13]);
            return false;
        }
        String sCommand = bm.getActionCommand();
        // A radio without an action command ends the submit quietly, with no message and no focus
        // change.
        if (null == sCommand) {
            return false;
        }
        if (null == date) {
            dateField.requestFocusInWindow();
            return false;
        }
        // The comment comes from the shared holder, which the comment button's action can fill.
        progressUpdate.setComment(ProgressUpdateComment.getText());
        // currentMode picks which ProgressUpdate fields are filled, and selectedChoice picks one
        // of the two radio branches; step 0 fills only the comment.
        switch (currentMode) {
            case 0:
                break;
            case 1:
                progressUpdate.setFromDate(date);
                if (selectedChoice() == 0) {
                    com.brabeza.TimeUnit unit = com.brabeza.TimeUnit.getInstance(unitCombo.getSelectedIndex());
                    String sAmount = amountField.getText();
                    if (sAmount.length() == 0) {
                        Log.error(strings[10]);
                        amountField.requestFocusInWindow();
                        return false;
                    }
                    // Read as a whole number here, while steps 2 and 3 read their amounts as
                    // decimals.
                    double amount = Integer.parseInt(sAmount);
                    progressUpdate.setDuration(new TimeAmount(amount, unit, AppState.getDocument()));
                    break;
                }
                // Choice 1: the to-date comes from the second date field and replaces date
                // locally.
                date = parseDate(secondDateField.getText());
                if (null == date) {
                    secondDateField.requestFocusInWindow();
                    return false;
                }
                progressUpdate.setToDate(date);
                break;
            case 2: {
                progressUpdate.setDate(date);
                if (selectedChoice() == 0) {
                    String sAmount = amountField.getText();
                    if (sAmount.length() == 0) {
                        Log.error(strings[12]);
                        amountField.requestFocusInWindow();
                        return false;
                    }
                    progressUpdate.setPercentComplete(Integer.parseInt(sAmount));
                    break;
                }
                // Same combo-index-to-unit mapping as in step 1.
                com.brabeza.TimeUnit unit = com.brabeza.TimeUnit.getInstance(unitCombo.getSelectedIndex());
                String sDurationDone = secondAmountField.getText();
                if (sDurationDone.length() == 0) {
                    Log.error(strings[10]);
                    secondAmountField.requestFocusInWindow();
                    return false;
                }
                double durationDone = Double.parseDouble(sDurationDone);
                progressUpdate.setDurationDone(new TimeAmount(durationDone, unit, AppState.getDocument()));
                break;
            }
            case 3:
                progressUpdate.setDate(date);
                // In step 3, choice 0 is the end date and choice 1 the remaining duration.
                if (selectedChoice() == 0) {
                    Date endDate = parseDate(secondDateField.getText());
                    if (null == endDate) {
                        secondDateField.requestFocusInWindow();
                        return false;
                    }
                    progressUpdate.setEndDate(endDate);
                    break;
                }
                com.brabeza.TimeUnit unit = com.brabeza.TimeUnit.getInstance(unitCombo.getSelectedIndex());
                String sAmount = secondAmountField.getText();
                if (sAmount.length() == 0) {
                    Log.error(strings[9]);
                    secondAmountField.requestFocusInWindow();
                    return false;
                }
                double amount = Double.parseDouble(sAmount);
                progressUpdate.setRemainingDuration(new TimeAmount(amount, unit, AppState.getDocument()));
                break;
        }
        // Only the first error is shown. On success the status line shows entry 14 and the
        // summary, and the comment is cleared before returning true.
        ArrayList<String> errors = progressUpdate.validate(record);
        if (errors.isEmpty()) {
            Log.showStatus(10, LocalText.getText(strings[14]) + " " + progressUpdate.getSummary());
            resetComment();
            return true;
        } else {
            Log.showStatus(10, errors.get(0));
            return false;
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // beginWait and endWait bracket every path; no branch returns early, so endWait always
        // runs.
        AppState.beginWait();
        Object source = e.getSource();
        if (source == applyButton) {
            switch (currentMode) {
                case 0:
                    // On step 0 Apply only moves on: choices 0, 1 and 2 open steps 1, 2 and 3, and
                    // with no radio selected the panel stays on step 0.
                    ButtonModel bm = modeGroup.getSelection();
                    if (null != bm) {
                        int choice = selectedChoice();
                        if (choice == 0) {
                            currentMode = 1;
                        } else if (choice == 1) {
                            currentMode = 2;
                        } else if (choice == 2) {
                            currentMode = 3;
                        } else {
                            break;
                        }
                        refresh();
                    }
                    break;
                default:
                    // In a form step, a valid update resets the panel to step 0, and an invalid
                    // one leaves the entries as they are.
                    if (submit()) {
                        reset();
                    }
            }
        } else if (source == backButton) {
            setStep(0);
        } else if (source == helpButton) {
            // Help opens a path made from the locale data folder and entry 19.
            String nl = Environment.getLocaleDataPath();
            Environment.open(nl + strings[19]);
        }
        AppState.endWait();
    }

    // index of the selected radio in modeGroup, in the order the radios were added
    private static int selectedChoice() {
        int i = 0;
        for (Enumeration<AbstractButton> en = modeGroup.getElements(); en.hasMoreElements(); i++) {
            if (en.nextElement().getModel() == modeGroup.getSelection()) {
                return i;
            }
        }
        // Gives -1 when no radio in the group is selected.
        return -1;
    }

    private static void rebuildButtons() {
        // Clears the bar, so the Back button added or removed by the page builders is replaced by
        // this layout.
        buttonBar.removeAll();
        buttonBar.add(Box.createHorizontalGlue());

        // The glue pushes the buttons to the right, and Back appears only on steps 1 to 3. Step 0
        // gives glue, Help, gap, Apply; step 2 gives glue, Back, gap, Help, gap, Apply.
        switch (currentMode) {
            case 1:
            case 2:
            case 3:
                buttonBar.add(backButton);
                buttonBar.add(Box.createRigidArea(new Dimension(10, 0)));
        }
        buttonBar.add(helpButton);
        buttonBar.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonBar.add(applyButton);
    }

    static void setCommentButtonText(boolean commentSet) {
        // Shows the set text once a comment exists and the plain text otherwise; resetComment
        // restores the plain text.
        commentButton.setText(commentSet ? commentSetButtonText : commentButtonText);
    }

    static Dimension getButtonSize() {
        return buttonSize;
    }

    public static int flag = 0;

    /**
     * XORs each character with one fixed key only when the text has fewer than two characters;
     * longer text comes back unchanged as its char array.
     */
    private static char[] toXoredChars(String s) {
        final int K = 0x68;

        {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                for (int x = 0; x < chars.length; ++x) {
                    chars[x] ^= K;
                }
            }
            return chars;
        }
    }

    /**
     * XORs the character at position x with one of five keys picked by x % 5, then interns the
     * result so equal texts share one String.
     */
    private static String fromChars(char[] chars) {
        for (int x = 0, key = 0; x < chars.length; ++x) {
            switch (x % 5) {
                case 0: key = 0x1A; break;
                case 1: key = 0x22; break;
                case 2: key = 0x49; break;
                case 3: key = 0x62; break;
                default: key = 0x68; break;
            }
            chars[x] ^= key;
        }
        return new String(chars).intern();
    }
}
