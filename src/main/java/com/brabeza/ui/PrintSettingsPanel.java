/*
 * Builds a two-part Swing panel for print settings: one section picks the printer, offsets, copies
 * and collation, and the other picks paper size, units, margins, scale, two option boxes and
 * orientation. The constructor reads a shared PrintSettings object from AppState and fills each
 * control from it. It then attaches listener objects of this package, which call back through the
 * static dispatch methods into private handlers that write the edited values back into that
 * settings object. Most handlers then ask AppState.ribbonHelper to refresh. refresh() copies the
 * settings and the document's page counts back into the controls. Choosing a printer reloads its
 * paper list, and choosing a paper size resets the page and imageable sizes.
 */
package com.brabeza.ui;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.HashMap;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Size2DSyntax;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;

/**
 * Lengths held in the settings are treated as points, 72 to the inch: the margin fields show them
 * divided by the settings' unit size, and paper sizes from MediaSize are multiplied by 72.
 */
public class PrintSettingsPanel extends JPanel {

    /**
     * Document whose page counts feed the summary label and which receives the chosen PrintService
     * in selectPrinter.
     */
    PrintDocument document = null;
    /**
     * Every service found at construction, indexed the same way as the printer combo's items, so a
     * combo index can be used directly as an array index.
     */
    private PrintService[] printServices = null;
    /**
     * Service of the printer currently chosen; stays null when no print service was found.
     */
    PrintService printService = null;
    /**
     * Built-in paper entries keyed by their id; paperDisplayName uses this to turn a media name
     * into the label shown in the combo.
     */
    private static HashMap<String, PaperSizeEntry> paperSizesByName;
    /**
     * The same built-in entries keyed by their display label, which is what the paper combo passes
     * to selectPaperSize.
     */
    private static HashMap<String, PaperSizeEntry> paperSizesByLabel;
    /**
     * Media offered by the current printer, keyed by the media's own toString name rather than by
     * the combo label; it is cleared and refilled on each loadPaperSizes call.
     */
    private static HashMap<String, Media> mediaByLabel;

    /**
     * Starts with a single placeholder item and is repopulated by loadPaperSizes whenever a
     * printer is selected.
     */
    PaperSizeComboBox paperSizeCombo = null;
    JRadioButton inchButton;
    JRadioButton millimetreButton;
    JRadioButton zeroOffsetsButton;
    JRadioButton customOffsetsButton;
    JTextField offsetXField;
    JTextField offsetYField;
    JTextField copiesField;
    JCheckBox collateBox;
    JLabel summaryLabel;
    JTextField leftMarginField;
    JTextField rightMarginField;
    JTextField topMarginField;
    JTextField bottomMarginField;
    JSlider scaleSlider;
    JTextField customScaleField;
    JRadioButton percentScaleButton;
    JRadioButton customScaleButton;
    JComboBox scaleUnitCombo;
    JCheckBox firstOptionBox;
    JCheckBox secondOptionBox;
    JComboBox orientationCombo;
    /**
     * Shared settings object from AppState; every handler in this panel writes straight into it,
     * and applySettings persists it.
     */
    PrintSettings settings = null;
    /**
     * Fixed one-inch insets, in inches, subtracted from each paper edge when selectPaperSize
     * computes the imageable width and height.
     */
    private float topInset = 1.0f;
    private float bottomInset = 1.0f;
    private float leftInset = 1.0f;
    private float rightInset = 1.0f;

    /**
     * Table of 47 text values used as titles, labels, keys and messages throughout the panel,
     * filled once by the static block below.
     */
    private static final String[] strings;

    static {
        // Each pass of the outer loop takes one encoded string, XORs every character with a key
        // chosen by its position modulo 5, interns the result and stores it at the slot given by
        // index. The switch on current then sets the next slot and the next encoded input. It
        // starts with next at -1, which lands in the default case and fills slot 0, and case 45
        // fills the last slot, 46, then publishes the array to strings and ends the loop.
        String[] decoded = new String[47];
        int index = 0;
        String encoded = "";
        int next = -1;
        outer:
        while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean checkEnd;
            // A one-character input starts with the XOR step pending; any other length checks
            // first whether the end of the input has been reached.
            if (length == 1)
                checkEnd = false;
            else
                checkEnd = true;
            while (true) {
                if (!checkEnd) {
                    int at = pos;
                    while (true) {
                        int key;
                        // Key cycles over five values by character position, so positions 0, 5, 10
                        // and so on use the same key.
                        switch (pos % 5) {
                            case 0:
                                key = 88;
                                break;
                            case 1:
                                key = 65;
                                break;
                            case 2:
                                key = 10;
                                break;
                            case 3:
                                key = 59;
                                break;
                            default:
                                key = 55;
                                break;
                        }
                        chars[at] = (char) (chars[at] ^ key);
                        pos++;
                        if (length != 0)
                            break;
                        at = length;
                    }
                    checkEnd = true;
                    continue;
                }
                // Once every position has been processed, the characters become the finished value
                // for this slot.
                if (length <= pos) {
                    String value = (new String(chars)).intern();
                    switch (current) {
                        case 0:
                            decoded[index] = value;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;

                        case 1:
                            decoded[index] = value;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue outer;

                        case 2:
                            decoded[index] = value;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue outer;

                        case 3:
                            decoded[index] = value;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue outer;

                        case 4:
                            decoded[index] = value;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue outer;

                        case 5:
                            decoded[index] = value;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue outer;

                        case 6:
                            decoded[index] = value;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue outer;

                        case 7:
                            decoded[index] = value;
                            index = 9;
                            encoded = "";
                            next = 8;
                            continue outer;

                        case 8:
                            decoded[index] = value;
                            index = 10;
                            encoded = "";
                            next = 9;
                            continue outer;

                        case 9:
                            decoded[index] = value;
                            index = 11;
                            encoded = "";
                            next = 10;
                            continue outer;

                        case 10:
                            decoded[index] = value;
                            index = 12;
                            encoded = "";
                            next = 11;
                            continue outer;

                        case 11:
                            decoded[index] = value;
                            index = 13;
                            encoded = "";
                            next = 12;
                            continue outer;

                        case 12:
                            decoded[index] = value;
                            index = 14;
                            encoded = "";
                            next = 13;
                            continue outer;

                        case 13:
                            decoded[index] = value;
                            index = 15;
                            encoded = "";
                            next = 14;
                            continue outer;

                        case 14:
                            decoded[index] = value;
                            index = 16;
                            encoded = "";
                            next = 15;
                            continue outer;

                        case 15:
                            decoded[index] = value;
                            index = 17;
                            encoded = "";
                            next = 16;
                            continue outer;

                        case 16:
                            decoded[index] = value;
                            index = 18;
                            encoded = "";
                            next = 17;
                            continue outer;

                        case 17:
                            decoded[index] = value;
                            index = 19;
                            encoded = "";
                            next = 18;
                            continue outer;

                        case 18:
                            decoded[index] = value;
                            index = 20;
                            encoded = "";
                            next = 19;
                            continue outer;

                        case 19:
                            decoded[index] = value;
                            index = 21;
                            encoded = "";
                            next = 20;
                            continue outer;

                        case 20:
                            decoded[index] = value;
                            index = 22;
                            encoded = "";
                            next = 21;
                            continue outer;

                        case 21:
                            decoded[index] = value;
                            index = 23;
                            encoded = "";
                            next = 22;
                            continue outer;

                        case 22:
                            decoded[index] = value;
                            index = 24;
                            encoded = "";
                            next = 23;
                            continue outer;

                        case 23:
                            decoded[index] = value;
                            index = 25;
                            encoded = "";
                            next = 24;
                            continue outer;

                        case 24:
                            decoded[index] = value;
                            index = 26;
                            encoded = "";
                            next = 25;
                            continue outer;

                        case 25:
                            decoded[index] = value;
                            index = 27;
                            encoded = "";
                            next = 26;
                            continue outer;

                        case 26:
                            decoded[index] = value;
                            index = 28;
                            encoded = "";
                            next = 27;
                            continue outer;

                        case 27:
                            decoded[index] = value;
                            index = 29;
                            encoded = "";
                            next = 28;
                            continue outer;

                        case 28:
                            decoded[index] = value;
                            index = 30;
                            encoded = "";
                            next = 29;
                            continue outer;

                        case 29:
                            decoded[index] = value;
                            index = 31;
                            encoded = "";
                            next = 30;
                            continue outer;

                        case 30:
                            decoded[index] = value;
                            index = 32;
                            encoded = "";
                            next = 31;
                            continue outer;

                        case 31:
                            decoded[index] = value;
                            index = 33;
                            encoded = "";
                            next = 32;
                            continue outer;

                        case 32:
                            decoded[index] = value;
                            index = 34;
                            encoded = "";
                            next = 33;
                            continue outer;

                        case 33:
                            decoded[index] = value;
                            index = 35;
                            encoded = "";
                            next = 34;
                            continue outer;

                        case 34:
                            decoded[index] = value;
                            index = 36;
                            encoded = "";
                            next = 35;
                            continue outer;

                        case 35:
                            decoded[index] = value;
                            index = 37;
                            encoded = "";
                            next = 36;
                            continue outer;

                        case 36:
                            decoded[index] = value;
                            index = 38;
                            encoded = "";
                            next = 37;
                            continue outer;

                        case 37:
                            decoded[index] = value;
                            index = 39;
                            encoded = "";
                            next = 38;
                            continue outer;

                        case 38:
                            decoded[index] = value;
                            index = 40;
                            encoded = "";
                            next = 39;
                            continue outer;

                        case 39:
                            decoded[index] = value;
                            index = 41;
                            encoded = "";
                            next = 40;
                            continue outer;

                        case 40:
                            decoded[index] = value;
                            index = 42;
                            encoded = "";
                            next = 41;
                            continue outer;

                        case 41:
                            decoded[index] = value;
                            index = 43;
                            encoded = "";
                            next = 42;
                            continue outer;

                        case 42:
                            decoded[index] = value;
                            index = 44;
                            encoded = "";
                            next = 43;
                            continue outer;

                        case 43:
                            decoded[index] = value;
                            index = 45;
                            encoded = "";
                            next = 44;
                            continue outer;

                        case 44:
                            decoded[index] = value;
                            index = 46;
                            encoded = "";
                            next = 45;
                            continue outer;

                        case 45:
                            decoded[index] = value;
                            strings = decoded;
                            break outer;

                        default:
                            decoded[index] = value;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                // More characters remain, so the loop goes back to XOR the next position.
                checkEnd = false;
            }
        }
    }

    // Constructor
    public PrintSettingsPanel(PrintDocument doc) {
        document = doc;

        // Rebuilds the static paper maps, so every new panel resets them for all instances.
        initPaperSizes();

        // Load the print settings
        settings = AppState.getSettings();

        Box rootBox = Box.createVerticalBox();

        JPanel printerPanel = new JPanel();
        printerPanel.setBorder(BorderFactory.createTitledBorder(strings[45]));
        Box printerBox = Box.createVerticalBox();

        // A single row
        Box printerNameBox = Box.createHorizontalBox();
        JLabel printerLabel = new JLabel(strings[26], JLabel.LEFT);
        printerNameBox.add(printerLabel);
        printerNameBox.add(Box.createHorizontalStrut(4));  // some spacing

        // populate the printer list
        int selectedPrinter = 0;
        // With no flavour and no attributes, the lookup returns every print service the system
        // knows of, possibly none, in which case the printer combo is empty.
        printServices = PrintServiceLookup.lookupPrintServices(null, null);
        String serviceNames[] = new String[printServices.length];
        PrintService defService = PrintServiceLookup.lookupDefaultPrintService();
        if (printServices.length > 0) {
            // The default printer is found by comparing names; when no name matches,
            // selectedPrinter stays at 0, the first service.
            String defName = defService == null ? "" : defService.getName();
            for (int i=0; i<printServices.length; i++) {
                serviceNames[i] = printServices[i].getName();
                if (serviceNames[i].compareTo(defName) == 0)
                    selectedPrinter = i;
                if (fallbackFlag) {
                    AppState.toggleFlag = !AppState.toggleFlag;
                    break;
                }
            }
        }

        PrinterComboBox printerCombo = new PrinterComboBox(serviceNames);

        // preselect the default printer
        if (defService != null) {
            // Only preselects when a default service exists; otherwise the combo keeps its own
            // initial selection.
            printerCombo.setSelectedIndex(selectedPrinter);
        }

        // The listener is added after the preselection so that setting the initial index does not
        // trigger a printer change.
        printerCombo.addItemListener(new PrinterSelectListener(this));
        printerNameBox.add(printerCombo);
        printerNameBox.add(Box.createHorizontalGlue());
        printerBox.add(printerNameBox);
        printerBox.add(Box.createVerticalStrut(4));

        // margin offsets
        Box offsetBox = Box.createHorizontalBox();
        JLabel offsetLabel = new JLabel(strings[34], JLabel.LEFT);
        offsetBox.add(offsetLabel);
        offsetBox.add(Box.createHorizontalStrut(4));  // some spacing

        // Radio buttons for the margin mode
        ButtonGroup offsetGroup = new ButtonGroup();
        zeroOffsetsButton = new JRadioButton(strings[32]);
        // The zero-offsets choice is on only when both saved offsets are 0; any nonzero offset
        // selects the custom choice instead.
        zeroOffsetsButton.setSelected(settings.getOffsetX() == 0 && settings.getOffsetY() == 0);
        customOffsetsButton = new JRadioButton(strings[43], !zeroOffsetsButton.isSelected());

        PrinterOffsetModeListener offsetModeListener = new PrinterOffsetModeListener(this);
        zeroOffsetsButton.addActionListener(offsetModeListener);
        customOffsetsButton.addActionListener(offsetModeListener);


        // X margin offset
        offsetXField = new JTextField(2);
        offsetXField.setText("" + settings.getOffsetX());
        // Client property value 0 marks this as the X field and 1 marks the Y field, so the one
        // shared PrinterOffsetVerifier can tell the two apart.
        offsetXField.putClientProperty(strings[42], 0);

        // Y margin offset
        JLabel offsetYLabel = new JLabel(strings[29], JLabel.LEFT);
        offsetYField = new JTextField(4);
        offsetYField.setText("" + settings.getOffsetY());
        offsetYField.putClientProperty(strings[42], 1);

        offsetGroup.add(zeroOffsetsButton);
        offsetGroup.add(customOffsetsButton);

        offsetBox.add(zeroOffsetsButton);
        offsetBox.add(Box.createHorizontalStrut(4));  // some spacing
        offsetBox.add(customOffsetsButton);
        offsetBox.add(Box.createHorizontalStrut(4));  // some spacing
        offsetBox.add(offsetXField);
        offsetBox.add(Box.createHorizontalStrut(4));  // some spacing
        offsetBox.add(offsetYLabel);
        offsetBox.add(Box.createHorizontalStrut(4));  // some spacing
        offsetBox.add(offsetYField);
        offsetBox.add(Box.createHorizontalGlue());
        printerBox.add(offsetBox);
        printerBox.add(Box.createVerticalStrut(4));

        PrinterOffsetVerifier offsetVerifier = new PrinterOffsetVerifier(this);
        offsetXField.setInputVerifier(offsetVerifier);
        offsetYField.setInputVerifier(offsetVerifier);

        // Next row, copies and collate
        Box copiesBox = Box.createHorizontalBox();
        JLabel copiesLabel = new JLabel(strings[44], JLabel.LEFT);
        copiesBox.add(copiesLabel);
        copiesBox.add(Box.createHorizontalStrut(4));
        copiesField = new JTextField(2);
        copiesField.setText("" + settings.getCopies());
        // The verifier checks the copies text when focus leaves the field; applyCopies reads it
        // with parseInt.
        copiesField.setInputVerifier(new CopiesInputVerifier(this));
        copiesBox.add(copiesField);
        copiesBox.add(Box.createHorizontalStrut(4));
        collateBox = new JCheckBox(strings[30], settings.isCollate());
        collateBox.addActionListener(new CollateListener(this));
        copiesBox.add(collateBox);
        printerBox.add(copiesBox);
        printerBox.add(Box.createVerticalGlue());

        printerPanel.add(printerBox);

        // Second Panel - paper settings
        JPanel paperPanel = new JPanel();
        paperPanel.setBorder(BorderFactory.createTitledBorder(strings[46]));

        Box paperSettingsBox = Box.createVerticalBox();

        // Next Row  - paper size selection
        Box paperSizeBox = Box.createHorizontalBox();
        JLabel paperSizeTitle = new JLabel(strings[27], JLabel.LEFT);
        paperSizeBox.add(paperSizeTitle);
        paperSizeBox.add(Box.createHorizontalStrut(4));
        String paperOptions[] = { "" };
        // A one-item placeholder is needed because the combo must exist before selectPrinter
        // refills it with the printer's media.
        paperSizeCombo = new PaperSizeComboBox(paperOptions);

        // Loads the printer's paper sizes and applies the matching size before the paper listener
        // is attached, so filling the combo here does not call back into the listener.
        selectPrinter(selectedPrinter);

        // Listen for paper size changes
        paperSizeCombo.addItemListener(new PaperSizeListener(this));
        paperSizeBox.add(paperSizeCombo);
        paperSizeBox.add(Box.createHorizontalGlue());
        paperSettingsBox.add(paperSizeBox);
        paperSettingsBox.add(Box.createVerticalStrut(4));

        // Next row, unit selection
        Box unitBox = Box.createHorizontalBox();
        JLabel unitLabel = new JLabel(LocalText.getText(strings[39]), JLabel.LEFT);
        unitBox.add(unitLabel);
        unitBox.add(Box.createHorizontalStrut(8));
        // Unit code 1 selects inches and 0 selects millimetres; any other value leaves both unit
        // buttons unselected.
        int curUnit = settings.getUnit();

        // unitgroup
        ButtonGroup unitGroup = new ButtonGroup();
        inchButton = new JRadioButton(LocalText.getText(strings[12]));
        if (curUnit == 1) {
            inchButton.setSelected(true);
        }
        millimetreButton = new JRadioButton(LocalText.getText(strings[22]));
        if (curUnit == 0) {
            millimetreButton.setSelected(true);
        }
        unitGroup.add(inchButton);
        unitGroup.add(millimetreButton);

        UnitListener unitListener = new UnitListener(this);
        inchButton.addActionListener(unitListener);
        millimetreButton.addActionListener(unitListener);

        unitBox.add(inchButton);
        unitBox.add(Box.createHorizontalStrut(4));
        unitBox.add(millimetreButton);
        unitBox.add(Box.createHorizontalGlue());
        paperSettingsBox.add(unitBox);
        paperSettingsBox.add(Box.createVerticalStrut(4));

        // Next row, margins
        Box marginBox = Box.createHorizontalBox();
        JLabel marginLabel = new JLabel(LocalText.getText(strings[35]), JLabel.LEFT);
        marginLabel.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
        marginBox.add(marginLabel);
        marginBox.add(Box.createHorizontalStrut(4));

        double width = settings.getPaperWidth();
        double height = settings.getPaperHeight();
        double imageableWidth = settings.getImageableWidth();
        double imageableHeight = settings.getImageableHeight();
        double imageableX = settings.getImageableX();
        double imageableY = settings.getImageableY();

        // Each margin is the gap between the paper edge and the imageable area, divided by the
        // unit size. For example, a 612-point wide page with imageableX 72 and imageableWidth 468
        // gives a right margin of 612 - 468 - 72 = 72 points, shown as 1 when the unit size is 72.
        double leftMargin = settings.getImageableX() / settings.getUnitSize();
        double topMargin = settings.getImageableY() / settings.getUnitSize();
        // A paper width of 0 shows the right margin as 0 rather than a value derived from the
        // imageable figures.
        double rightMargin = (width == 0) ? 0 : (width - imageableWidth - imageableX) / settings.getUnitSize();
        double bottomMargin = (height - imageableHeight - imageableY) / settings.getUnitSize();

        // Shows at most two decimals with no forced trailing zeros, so 1.0 displays as "1" and
        // 0.3937 as "0.39".
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(0);

        MarginFieldVerifier marginVerifier = new MarginFieldVerifier(this);

        Box fieldLeftBox = Box.createVerticalBox();
        leftMarginField = new JTextField(3);
        // Client property values 0 to 3 mark the left, right, top and bottom fields for the shared
        // MarginFieldVerifier.
        leftMarginField.putClientProperty(strings[42], 0);
        leftMarginField.setText(df.format(leftMargin));
        leftMarginField.setInputVerifier(marginVerifier);
        fieldLeftBox.add(leftMarginField);
        JLabel marginLeftLabel = new JLabel(LocalText.getText(strings[38]), JLabel.LEFT);
        Font curFont = marginLeftLabel.getFont();
        // The caption font is two points smaller than the default label font and is shared by all
        // four margin captions.
        Font smallFont = new Font(curFont.getName(), curFont.getStyle(), curFont.getSize() - 2);
        marginLeftLabel.setFont(smallFont);
        fieldLeftBox.add(marginLeftLabel);
        marginBox.add(fieldLeftBox);
        marginBox.add(Box.createHorizontalStrut(4));

        Box fieldRightBox = Box.createVerticalBox();
        rightMarginField = new JTextField(3);
        rightMarginField.putClientProperty(strings[42], 1);
        rightMarginField.setText(df.format(rightMargin));
        rightMarginField.setInputVerifier(marginVerifier);
        fieldRightBox.add(rightMarginField);
        JLabel marginRightLabel = new JLabel(LocalText.getText(strings[23]), JLabel.LEFT);
        marginRightLabel.setFont(smallFont);
        fieldRightBox.add(marginRightLabel);
        marginBox.add(fieldRightBox);
        marginBox.add(Box.createHorizontalStrut(4));

        Box fieldTopBox = Box.createVerticalBox();
        topMarginField = new JTextField(3);
        topMarginField.putClientProperty(strings[42], 2);
        topMarginField.setText(df.format(topMargin));
        topMarginField.setInputVerifier(marginVerifier);
        fieldTopBox.add(topMarginField);

        JLabel marginTopLabel = new JLabel(LocalText.getText(strings[24]), JLabel.LEFT);
        marginTopLabel.setFont(smallFont);
        fieldTopBox.add(marginTopLabel);
        marginBox.add(fieldTopBox);
        marginBox.add(Box.createHorizontalStrut(4));

        Box fieldBottomBox = Box.createVerticalBox();
        bottomMarginField = new JTextField(3);
        bottomMarginField.putClientProperty(strings[42], 3);
        bottomMarginField.setText(df.format(bottomMargin));
        bottomMarginField.setInputVerifier(marginVerifier);
        fieldBottomBox.add(bottomMarginField);
        JLabel marginBottomLabel = new JLabel(LocalText.getText(strings[40]), JLabel.LEFT);
        marginBottomLabel.setFont(smallFont);
        fieldBottomBox.add(marginBottomLabel);
        marginBox.add(fieldBottomBox);

        paperSettingsBox.add(marginBox);
        paperSettingsBox.add(Box.createVerticalStrut(4));


        // Next part, scale choices

        // first row, percentage slider
        int pagesAcross = settings.getAlternateScale();
        int percentScale = settings.getCustomScale();
        // Scale mode 0 means the percentage slider is active, and any other mode selects the
        // custom-scale button.
        boolean usePercent = settings.getScaleMode() == 0;
        int scalePercent = settings.getScalePercent();

        ButtonGroup scaleGroup = new ButtonGroup();

        Box labelBox = Box.createHorizontalBox();
        JLabel scaleLabel = new JLabel(LocalText.getText(strings[21]), JLabel.LEFT);
        labelBox.add(scaleLabel);
        labelBox.add(Box.createHorizontalGlue());
        paperSettingsBox.add(labelBox);


        Box scaleBox = Box.createHorizontalBox();
        percentScaleButton = new JRadioButton(LocalText.getText(strings[11]));
        scaleBox.add(percentScaleButton);
        scaleBox.add(Box.createHorizontalStrut(4));
        percentScaleButton.setSelected(usePercent);

        // The slider runs from 0 to 100 and starts at the saved percentage; JSlider rejects a
        // starting value outside that range with IllegalArgumentException.
        scaleSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, scalePercent);
        scaleSlider.setMajorTickSpacing(25);
        scaleSlider.setMinorTickSpacing(5);
        scaleSlider.setPaintTicks(true);
        scaleSlider.setPaintLabels(true);
        scaleSlider.addChangeListener(new ScaleSliderListener(this));

        scaleBox.add(scaleSlider);
        scaleBox.add(Box.createHorizontalStrut(4));

        JLabel percentLabel = new JLabel("", JLabel.LEFT);
        scaleBox.add(percentLabel);

        paperSettingsBox.add(scaleBox);
        paperSettingsBox.add(Box.createVerticalStrut(4));


        // 3rd row, user defined scale
        Box userScaleBox = Box.createHorizontalBox();

        customScaleButton = new JRadioButton(LocalText.getText(strings[41]));
        customScaleButton.setSelected(!usePercent);
        userScaleBox.add(customScaleButton);
        userScaleBox.add(Box.createHorizontalStrut(4));

        PositiveIntVerifier customScaleVerifier = new PositiveIntVerifier(this);
        customScaleField = new JTextField(3);
        customScaleField.setInputVerifier(customScaleVerifier);
        userScaleBox.add(customScaleField);
        userScaleBox.add(Box.createHorizontalStrut(4));

        userScaleBox.add(new JLabel(LocalText.getText(strings[25]), JLabel.LEFT));
        userScaleBox.add(Box.createHorizontalStrut(4));

        // Two scale-unit items built with choice(), so each is its own object shown by its label;
        // index 0 means a custom percentage and index 1 means pages across, as applyCustomScale
        // reads it.
        Object units[] = { choice(LocalText.getText(strings[37])), choice(LocalText.getText(strings[19])) };
        scaleUnitCombo = new JComboBox(units);
        userScaleBox.add(scaleUnitCombo);

        userScaleBox.add(Box.createHorizontalStrut(100));
        paperSettingsBox.add(userScaleBox);
        paperSettingsBox.add(Box.createVerticalStrut(8));
        scaleGroup.add(percentScaleButton);
        scaleGroup.add(customScaleButton);

        // fill in the appropriate saved values
        if (settings.getScaleMode() == 2) {
            customScaleField.setText(Integer.toString(pagesAcross));
            scaleUnitCombo.setSelectedIndex(1);
            if (fallbackFlag) {
                customScaleField.setText(Integer.toString(percentScale));
                scaleUnitCombo.setSelectedIndex(0);
            }
        } else {
            customScaleField.setText(Integer.toString(percentScale));
            scaleUnitCombo.setSelectedIndex(0);
        }

        // add listeners
        ScaleModeListener scaleModeListener = new ScaleModeListener(this);
        percentScaleButton.addActionListener(scaleModeListener);
        customScaleButton.addActionListener(scaleModeListener);
        ScaleUnitListener scaleUnitListener = new ScaleUnitListener(this);
        // These listeners are added after the saved values are filled in, so setSelectedIndex
        // above does not fire them.
        scaleUnitCombo.addActionListener(scaleUnitListener);



        // Last row, summary display
        String pageWord = (doc.getHorizontalPages() == 1) ? "" : "";
        // Summary joins the document's horizontal, vertical and total page counts with fixed text
        // pieces; refresh() rebuilds the same text after each change.
        String sumText = doc.getHorizontalPages() + " " + strings[10] + pageWord + strings[8] + doc.getVerticalPages() + strings[9] + doc.getTotalPages() + strings[7];

        Box summaryBox = Box.createHorizontalBox();
        summaryLabel = new JLabel(sumText, JLabel.LEFT);
        summaryBox.add(summaryLabel);
        summaryBox.add(Box.createHorizontalGlue());
        paperSettingsBox.add(summaryBox);
        paperSettingsBox.add(Box.createVerticalStrut(14));


        // Next section, advanced options
        Box labelTwoBox = Box.createHorizontalBox();
        JLabel advLabel = new JLabel(strings[28], JLabel.LEFT);
        labelTwoBox.add(advLabel);
        labelTwoBox.add(Box.createHorizontalGlue());
        paperSettingsBox.add(labelTwoBox);
        paperSettingsBox.add(Box.createVerticalStrut(4));

        boolean useFit = settings.isFirstOptionEnabled();
        Box fitBox = Box.createHorizontalBox();
        firstOptionBox = new JCheckBox(LocalText.getText(strings[18]));
        firstOptionBox.setSelected(useFit);
        fitBox.add(firstOptionBox);
        fitBox.add(Box.createHorizontalGlue());
        paperSettingsBox.add(fitBox);
        paperSettingsBox.add(Box.createVerticalStrut(4));
        FirstOptionListener firstOptionListener = new FirstOptionListener(this);
        firstOptionBox.addActionListener(firstOptionListener);

        boolean duplex = settings.isSecondOptionEnabled();
        Box duplexBox = Box.createHorizontalBox();
        secondOptionBox = new JCheckBox(LocalText.getText(strings[17]));
        secondOptionBox.setSelected(duplex);
        duplexBox.add(secondOptionBox);
        duplexBox.add(Box.createHorizontalGlue());
        paperSettingsBox.add(duplexBox);
        paperSettingsBox.add(Box.createVerticalStrut(4));
        SecondOptionListener secondOptionListener = new SecondOptionListener(this);
        secondOptionBox.addActionListener(secondOptionListener);

        // Orientation
        int currentOrientation = settings.getOrientation();

        Box orBox = Box.createHorizontalBox();
        JLabel orLabel = new JLabel(strings[31], JLabel.LEFT);
        orBox.add(orLabel);
        orBox.add(Box.createHorizontalStrut(4));
        Object orOptions[] = { choice(LocalText.getText(strings[36])), choice(LocalText.getText(strings[20]))};
        orientationCombo = new JComboBox(orOptions);
        // The saved orientation is used directly as the combo index, so it must be 0 or 1 or
        // JComboBox throws IllegalArgumentException.
        orientationCombo.setSelectedIndex(currentOrientation);
        orBox.add(orientationCombo);
        orBox.add(Box.createHorizontalStrut(4));
        OrientationListener orientationListener = new OrientationListener(this);
        orientationCombo.addActionListener(orientationListener);
        orBox.add(new JLabel(LocalText.getText(strings[33]), JLabel.LEFT));
        orBox.add(Box.createHorizontalGlue());
        paperSettingsBox.add(orBox);
        paperSettingsBox.add(Box.createVerticalGlue());

        paperPanel.add(paperSettingsBox);
        rootBox.add(printerPanel);
        rootBox.add(paperPanel);
        add(rootBox);
    }

    /**
     * Persists the shared settings and always reports success; the individual handlers have
     * already written every edit into the settings object.
     */
    public boolean applySettings() {
        settings.save();
        return true;
    }

    /**
     * Converts the four margin texts from display units back to points and derives the imageable
     * rectangle from them. For example, on a 612 by 792 point page with 1-unit margins and a unit
     * size of 72, X and Y become 72, the width 612 - 72 - 72 = 468 and the height 792 - 72 - 72 =
     * 648.
     */
    private void applyMarginFields() {
        String lTxt = leftMarginField.getText();
        String rTxt = rightMarginField.getText();
        String tTxt = topMarginField.getText();
        String bTxt = bottomMarginField.getText();

        // Double.parseDouble throws NumberFormatException for text that is not a number, and
        // nothing here catches it.
        double l = Double.parseDouble(lTxt) * settings.getUnitSize();
        double r = Double.parseDouble(rTxt) * settings.getUnitSize();
        double t = Double.parseDouble(tTxt) * settings.getUnitSize();
        double b = Double.parseDouble(bTxt) * settings.getUnitSize();

        double width = settings.getPaperWidth();
        double height = settings.getPaperHeight();

        settings.setImageableX(l);
        settings.setImageableY(t);
        settings.setImageableWidth(width - l - r);
        settings.setImageableHeight(height - t - b);

        // The ribbon helper is used without a null check here, so AppState.ribbonHelper must
        // already be set when margins are edited.
        AppState.ribbonHelper.refresh();
    }

    private void applyScaleSlider() {
        // A slider at 0 is stored as 1 percent, so the saved scale percentage is never 0.
        int scale = scaleSlider.getValue();
        if (scale == 0) scale =1;
        // Moving the slider also selects the percentage mode, so the scale group follows the
        // control the user last touched.
        percentScaleButton.setSelected(true);
        settings.setScaleType(LocalText.getText(strings[11]));
        settings.setScalePercent(scale);
        AppState.ribbonHelper.refresh();
    }

    private void applyCopies() {
        String cText = copiesField.getText();
        // Integer.parseInt throws NumberFormatException on non-numeric text; the field's
        // CopiesInputVerifier is what checks the text before this runs.
        int c = Integer.parseInt(cText);
        settings.setCopies(c);
    }

    /**
     * Reads both offset fields as integers and stores them unchanged; parseInt throws on text that
     * is not a whole number.
     */
    private void applyMarginOffsets() {
        int offsetX = 0;
        int offsetY = 0;

        String xText = offsetXField.getText();
        String yText = offsetYField.getText();
        offsetX = Integer.parseInt(xText);
        offsetY = Integer.parseInt(yText);
        settings.setOffsetX(offsetX);
        settings.setOffsetY(offsetY);
    }

    private void applyCustomScale() {
        // Editing the custom scale also selects the custom-scale mode button.
        customScaleButton.setSelected(true);
        int scaleUnit = scaleUnitCombo.getSelectedIndex();
        boolean usePagesAcross = false;
        // Unit index 1 stores the number as a pages-across count and index 0 as a custom
        // percentage.
        if (scaleUnit == 1) usePagesAcross = true;
        int userScale = 0;

        String scaleText = customScaleField.getText();
        boolean textOK = true;
        try {
            userScale = Integer.parseInt(scaleText);
        }
        catch (NumberFormatException e) {
            // When the text is not an integer, an error dialog is shown and the method returns
            // before any setting is changed.
            JOptionPane.showMessageDialog(null, strings[14],
                    strings[16], JOptionPane.ERROR_MESSAGE);
            textOK = false;
        }

        if (!textOK) return;

        if (usePagesAcross) {
            settings.setScaleType(strings[15]);
            settings.setAlternateScale(userScale);
            if (fallbackFlag) {
                settings.setScaleType(strings[13]);
                settings.setCustomScale(userScale);
            }
        } else {
            settings.setScaleType(strings[13]);
            settings.setCustomScale(userScale);
        }
        AppState.ribbonHelper.refresh();
    }

    /**
     * The zero-offsets button stores 0 for both offsets without touching the fields. The custom
     * button stores whatever the two fields hold, so that switching back to custom restores the
     * typed values.
     */
    private void onOffsetModeChanged(ActionEvent event) {
        if (event.getSource() == zeroOffsetsButton) {

            settings.setOffsetX(0);
            settings.setOffsetY(0);
            if (!fallbackFlag) return;
        }

        String xText = offsetXField.getText();
        String yText = offsetYField.getText();
        int offsetX = Integer.parseInt(xText);
        int offsetY = Integer.parseInt(yText);

        settings.setOffsetX(offsetX);
        settings.setOffsetY(offsetY);

    }

    /**
     * Maps the clicked button to a unit code, 1 for the inch button and 0 for anything else, and
     * refreshes the ribbon only when the code actually changes.
     */
    private void onUnitChanged(ActionEvent event) {

        int currUnit = settings.getUnit();
        int newUnit = 0;

        if (event.getSource() == inchButton) {
            newUnit = 1;
            if (fallbackFlag) newUnit = 0;
        }

        if (newUnit != currUnit) {
            settings.setUnit(newUnit);
            AppState.ribbonHelper.refresh();
        }

    }

    /**
     * Pushes the current settings and page counts back into the unit buttons, summary label and
     * margin fields. It is used after other code has changed the settings, and it uses the same
     * margin arithmetic as the constructor.
     */
    public void refresh() {
        // Sync the unit buttons with the settings
        int curUnit = settings.getUnit();
        if (curUnit == 1) {
            inchButton.setSelected(true);
        }

        if (curUnit == 0) {
            millimetreButton.setSelected(true);
        }


        int horPages = document.getHorizontalPages();
        String pageWord = (horPages == 1) ? "" : "";
        String sumText = horPages + " " + strings[10] + pageWord + strings[8]
                + document.getVerticalPages() + strings[9] + document.getTotalPages() + strings[7];
        summaryLabel.setText(sumText);

        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        double u = settings.getUnitSize();
        // Margins are shown as edge-to-imageable gaps in display units. For example, with an
        // imageable Y of 36 points and a unit size of 72, the top field shows 0.5.
        leftMarginField.setText(df.format(settings.getImageableX() / u));
        rightMarginField.setText(df.format((settings.getPaperWidth() - settings.getImageableX() - settings.getImageableWidth()) / u));
        topMarginField.setText(df.format(settings.getImageableY() / u));
        bottomMarginField.setText(df.format((settings.getPaperHeight() - settings.getImageableY() - settings.getImageableHeight()) / u));
    }


    // Selects the printer and loads its paper sizes
    private void selectPrinter(int selectedPrinter) {

        // With no services found, nothing is selected and the paper combo keeps its placeholder;
        // otherwise the index must be inside printServices.
        if (printServices.length > 0) {
            printService = printServices[selectedPrinter];
            // The document receives the chosen service before the paper sizes load, so it prints
            // to the printer whose media are listed.
            this.document.setPrintService(printService);
            loadPaperSizes(selectedPrinter);
        }
    }

    // This populates the paper size combo box, and uses the Media attributes
    private void loadPaperSizes(int selectedPrinter) {
        String selectedPaper = "";
        // first get the size from the current page format
        boolean foundPaper = false;

        // Settings hold the paper size in points, so dividing by 72 gives inches; findMedia
        // returns the standard size nearest to those dimensions, for example NA_LETTER for 612 by
        // 792 points.
        MediaSizeName key = MediaSize.findMedia((float) (settings.getPaperWidth() / 72.0), (float) (settings.getPaperHeight() / 72.0), Size2DSyntax.INCH);

        PrintService service = printServices[selectedPrinter];
        // A null result, meaning the printer reports no media values, is replaced by an empty
        // array so the loop simply adds nothing.
        Media mediaArray[] = (Media[]) service.getSupportedAttributeValues(Media.class, null, null);
        if (mediaArray == null) mediaArray = new Media[0]; // the printer names no media

        // Clearing both the combo and the label map keeps them in step with the new printer's
        // media.
        paperSizeCombo.removeAllItems();
        mediaByLabel.clear();

        int selectionCheck = 0;
        boolean stoppedEarly = false;
        for (Media media : mediaArray) {

            // Get the media key and name at the same time
            int mediaVal = media.getValue();

            String s = media.getClass().toString();
            int pos = s.indexOf(strings[2]);
            if (fallbackFlag) {
                // an early stop decides the selection by the class match
                selectionCheck = pos;
                stoppedEarly = true;
                break;
            }
            // Only size-named media go into the combo; other Media values, such as trays, are
            // skipped.
            if (media instanceof MediaSizeName) {
                String mediaName = media.toString();

                String entryName = paperDisplayName(mediaName);
                paperSizeCombo.addItem(entryName);
                // This map is keyed by the raw media name while the combo shows the display label,
                // so for a built-in size the label is resolved through paperSizesByLabel in
                // selectPaperSize.
                mediaByLabel.put(mediaName, media);

                // The first listed medium equal to the size found from the current paper becomes
                // the selection; later duplicates are ignored.
                if (!foundPaper && key != null && key.equals(media)) {
                    foundPaper = true;
                    selectedPaper = entryName;
                }
            }
            if (fallbackFlag) break;
        }
        // Outside an early stop, a nonzero length means a matching medium was found, since
        // selectedPaper is only assigned on a match.
        if (!stoppedEarly) selectionCheck = selectedPaper.length();

        if (selectionCheck > 0) {
            // The matched size is selected in the combo and applied to the settings, which resets
            // the paper and imageable sizes to that medium.
            paperSizeCombo.setSelectedItem(selectedPaper);
            selectPaperSize(selectedPaper);
            if (!fallbackFlag) return;
        }

        // With no match, the combo is pointed at a built-in label and a paper size is applied from
        // the built-in table.
        paperSizeCombo.setSelectedItem(strings[1]);
        selectPaperSize(strings[0]);
    }


    //
    // Select the appropriate paper size and update the other fields - we need to set everything to the value based
    // upon what is selected based upon MediaSizeName and margins
    //
    private void selectPaperSize(String paperName) {

        MediaSizeName mediaName = null;
        PaperSizeEntry entry = null;

        // Built-in labels resolve to their table entry first; any other name is looked up among
        // the current printer's media.
        if (paperSizesByLabel.containsKey(paperName)) {
            entry = paperSizesByLabel.get(paperName);
        }

        if (entry != null) {
            mediaName = entry.getMediaSizeName();
            if (fallbackFlag) mediaName = (MediaSizeName) mediaByLabel.get(paperName);
        } else {
            mediaName = (MediaSizeName) mediaByLabel.get(paperName);
        }

        // set media size
        MediaSize mediaSize = MediaSize.getMediaSizeForName(mediaName);

        float width = 8.5f;
        float height = 11.0f;
        try {
            float size[] = mediaSize.getSize(Size2DSyntax.INCH);
            width = size[0];
            height = size[1];
        } catch (Exception e) {
            // keep the letter-size defaults
        }

        // set the page size, then the imageable area inside the insets
        settings.setPaperWidth(width * 72.0);
        settings.setPaperHeight(height * 72.0);

        settings.setImageableHeight((height-topInset-bottomInset)*72.0);
        settings.setImageableWidth((width-leftInset-rightInset)*72.0);

        // This is the only handler that checks the ribbon helper for null, so it can run during
        // construction before the helper exists.
        if (AppState.ribbonHelper != null) {
            AppState.ribbonHelper.refresh();
        }
    }

    @Override
    public void paintComponent(Graphics g) {
        // Only delegates to the default painting, so the panel draws like a plain JPanel.
        super.paintComponent(g);
    }

    /**
     * Replaces the document that supplies page counts; the summary label picks up the new counts
     * on the next refresh().
     */
    public void setDocument(PrintDocument doc) {
        document = doc;
    }

    /**
     * Creates fresh static maps on each call and registers the three built-in paper sizes, letter,
     * legal and A4, each by id and by label.
     */
    private void initPaperSizes() {
        paperSizesByName = new HashMap<String, PaperSizeEntry>();
        paperSizesByLabel = new HashMap<String, PaperSizeEntry>();
        mediaByLabel = new HashMap<String, Media>();

        addPaperSize(strings[0], strings[1], MediaSizeName.NA_LETTER);
        addPaperSize(strings[6], strings[5], MediaSizeName.NA_LEGAL);
        addPaperSize(strings[4], strings[3], MediaSizeName.ISO_A4);
    }

    /**
     * Each entry is stored under both its id and its label, so a later entry with the same id or
     * label replaces the earlier one in that map.
     */
    private void addPaperSize(String id, String label, MediaSizeName mediaSizeName) {
        PaperSizeEntry entry = new PaperSizeEntry(id, label, mediaSizeName);
        paperSizesByName.put(id, entry);
        paperSizesByLabel.put(label, entry);
    }

    /**
     * Turns a media name into the label shown in the combo, using the built-in label when the name
     * is a known id and the raw name otherwise.
     */
    private String paperDisplayName(String id) {
        if (paperSizesByName.containsKey(id)) {
            PaperSizeEntry e = paperSizesByName.get(id);
            return e.getLabel();
        }

        return id;
    }

    /**
     * Returns null when no print service was found at construction.
     */
    public PrintService getPrintService() {
        return printService;
    }

    // a combo item shown by its label, told apart from another item of the same label by the combo's index
    private static Object choice(String label) {
        // Each call makes a distinct object whose toString is the label; since Object equality is
        // identity, two items with equal labels never match each other in the combo.
        return new Object() {
            @Override
            public String toString() {
                return label;
            }
        };
    }

    public static boolean fallbackFlag;

    // entry points used by the listener classes of this package
    static void dispatchMarginFields(PrintSettingsPanel panel) {
        // Static, package-private pass-throughs let the listener classes of this package reach the
        // private handlers without widening their access.
        panel.applyMarginFields();
    }

    static void dispatchScaleSlider(PrintSettingsPanel panel) {
        panel.applyScaleSlider();
    }

    static void dispatchCopies(PrintSettingsPanel panel) {
        panel.applyCopies();
    }

    static void dispatchMarginOffsets(PrintSettingsPanel panel) {
        panel.applyMarginOffsets();
    }

    static void dispatchCustomScale(PrintSettingsPanel panel) {
        panel.applyCustomScale();
    }

    static void dispatchOffsetModeChanged(PrintSettingsPanel panel, ActionEvent event) {
        panel.onOffsetModeChanged(event);
    }

    static void dispatchUnitChanged(PrintSettingsPanel panel, ActionEvent event) {
        panel.onUnitChanged(event);
    }

    static void dispatchPrinterSelected(PrintSettingsPanel panel, int index) {
        // The index comes from the printer combo and is used directly as an index into
        // printServices.
        panel.selectPrinter(index);
    }

    static void dispatchPaperSizeSelected(PrintSettingsPanel panel, String paperName) {
        // Receives the combo's display label, which selectPaperSize first resolves through the
        // built-in label map.
        panel.selectPaperSize(paperName);
    }
}

//
// end class definition
//
