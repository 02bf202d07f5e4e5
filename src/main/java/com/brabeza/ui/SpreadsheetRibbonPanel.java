/*
 * Builds a ribbon-style toolbar panel with six control groups (pages, zoom, filter, detail,
 * selection, edit) and routes their clicks and selections to the application's menus, frame and
 * current task-list filter bar. The static initializer fills a shared 127-entry string table once,
 * and every icon path suffix, localization key and font name used here is read from it by index.
 * The constructor builds and wires all controls, overwrites their placeholder texts and icons,
 * widens groups for the platform and locale, and finally hands layout to RibbonLayout. Listener
 * classes in the package call the static dispatch methods, which route each event to a private
 * handler. Filter combos are mirrored into the filter bar by index, so item order must match on
 * both sides.
 */
package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Every group and nested panel is made non-opaque in createComponents, so the gradient painted by
 * paintComponent shows through behind all controls.
 */
public class SpreadsheetRibbonPanel extends JPanel {
    /**
     * Holds the six top-level group panels in the order the constructor adds them: pages, zoom,
     * filter, detail, selection, edit. getComponentAt indexes into this list, so index 2 returns
     * the filter group. It starts null and is replaced in the constructor before anything reads
     * it.
     */
    private ArrayList<Component> components = null;
    /**
     * Created near the end of the constructor, so addTab, clearTabs, refresh and
     * onMenuButtonClicked all assume construction has finished; before that the field is null.
     */
    public RibbonGallery tabGallery;
    /**
     * Its popup button is shown just below zoomMenuButton by onToolbarClicked; like tabGallery it
     * is created only after all groups are built.
     */
    public RibbonPopup zoomPopup;

    /**
     * Makes linkedSelectionRadio and unlinkedSelectionRadio mutually exclusive once the
     * constructor adds both; selecting one through setSelected(true) clears the other.
     */
    private ButtonGroup buttonGroup;
    public JButton linkedSelectionButton;
    /**
     * Each of the six arrow buttons is handed to its ButtonComboBox and placed in a controls panel
     * by createComponents, then detached from that panel by the constructor; their listeners
     * toggle the matching combo popup.
     */
    private JButton statusArrowButton;
    private JButton typeArrowButton;
    private JButton dateArrowButton;
    private JButton levelArrowButton;
    private JButton resourceArrowButton;
    private JButton viewModeArrowButton;
    public JButton listButton;
    /**
     * Static, so one reference is shared by all instances: constructing a second panel replaces
     * it, and later text, tooltip and locale re-layout steps then act on the newest button.
     */
    public static JButton hideDetailButton;
    public JButton refreshButton;
    public JButton selectAllButton;
    public JButton detailOnClickButton;
    public JButton homeButton;
    public JButton tabsButton;
    public JButton graphButton;
    public JButton chartButton;
    public JButton printPreviewButton;
    public JButton resourcesButton;
    public JButton copyButton;
    public JButton unlinkedSelectionButton;
    public JButton gridButton;
    public JButton timelineButton;
    public JButton zoomMenuButton;
    public JButton zoomInButton;
    public JButton zoomOutButton;
    /**
     * Its selection sets the lock state of the current task list's filter bar in
     * onCheckBoxToggled; refreshComboModels also sets it directly from AppState without firing the
     * action listener.
     */
    public JCheckBox filterCheckBox;
    /**
     * The five filter combos (date, status, resource, type, level) are copied by position into the
     * current task list's filter bar by onFilterComboChanged, so their item order must match the
     * bar's own combos.
     */
    public JComboBox dateCombo;
    /**
     * Indices 0, 1 and 2 select the three ActivityDetailPanel view modes in onViewModeChanged, so
     * the three-entry model built in loadButtonTexts must keep that order.
     */
    private JComboBox viewModeCombo;
    public JComboBox statusCombo;
    public JComboBox resourceCombo;
    public JComboBox typeCombo;
    public JComboBox levelCombo;
    private JLabel detailTitle;
    public JLabel dateLabel;
    private JLabel viewModeLabel;
    private JLabel editTitle;
    private JLabel filterTitle;
    public JLabel statusLabel;
    private JLabel selectionTitle;
    public JLabel resourceLabel;
    public JLabel typeLabel;
    public JLabel levelLabel;
    private JLabel pagesTitle;
    private JLabel zoomTitle;
    /**
     * Nested containers of the six groups: each group holds a center panel with its controls in
     * the middle and a title label at the bottom, plus a vertical separator on its east edge.
     */
    private JPanel selectionRow2Panel;
    private JPanel pagesCenter;
    private JPanel selectionRow1;
    private JPanel zoomCenter;
    private JPanel pagesButtons;
    private JPanel pagesColumn2;
    private JPanel pagesColumn3;
    private JPanel zoomButtons;
    private JPanel zoomColumn;
    private JPanel detailCenter;
    private JPanel selectionCenter;
    private JPanel filterCenter;
    private JPanel filterControls;
    private JPanel detailControls;
    private JPanel selectionRows;
    private JPanel editCenter;
    private JPanel editButtons;
    private JPanel editColumn;
    private JPanel selectionRow1Panel;
    private JPanel selectionRow2;
    private JPanel pagesColumn1;
    /**
     * Declared as JPanel but always constructed as BasePanel in createComponents, which the
     * constructor relies on when it casts each group to attach a popup button.
     */
    private JPanel pagesGroup;
    private JPanel editGroup;
    private JPanel zoomGroup;
    private JPanel detailGroup;
    private JPanel selectionGroup;
    private JPanel filterGroup;
    /**
     * Kept in step with the menu's linked and unlinked selection items by
     * onLinkedSelectionToggled; both start disabled and linked is selected by the constructor.
     */
    public JRadioButton linkedSelectionRadio;
    public JRadioButton unlinkedSelectionRadio;
    private JSeparator editSeparator;
    private JSeparator pagesSeparator;
    private JSeparator filterSeparator;
    private JSeparator zoomSeparator;
    private JSeparator detailSeparator;
    private JSeparator selectionSeparator;
    /**
     * Filled once by the static initializer with 127 entries and only ever read by index: entries
     * serve as icon path suffixes appended to the settings path, keys for LocalText.getText, the
     * font family name (slot 124) and placeholder control texts. Reordering or resizing the table
     * shifts every index used in this class.
     */
    private static final String[] resourceStrings;

    static {
        // table has one slot per entry; the state machine below writes slots 0 through 126 in
        // order, one slot per pass of the loop.
        String[] table = new String[127];
        // target is set back to table after every write, so all values land in the same array.
        String[] target = table;
        int index = 0;
        // encoded holds the text of the entry being decoded and step chooses which case stores it;
        // step starts at -1 so the first pass writes slot 0.
        String encoded = "";
        int step = -1;
        // The labelled loop runs until case 125 breaks out of it; each pass decodes encoded,
        // stores the result, then loads the next entry and advances step by one.
        decode:
        while (true) {
            // current captures step before decoding, so the switch below acts on the entry just
            // decoded while its case body sets step for the following pass.
            int current = step;
            // Decoding works on a char array copy of the string, so the literal itself is never
            // modified.
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            // each character is XORed with a key that repeats every five positions
            do {
                // The key is chosen only from the character position, never from the table slot:
                // position 7 takes the case-2 key and position 10 wraps back to case 0.
                int key;
                switch (position % 5) {
                    case 0:
                        key = 127;
                        break;
                    case 1:
                        key = 114;
                        break;
                    case 2:
                        key = 20;
                        break;
                    case 3:
                        key = 107;
                        break;
                    default:
                        key = 59;
                        break;
                }
                // The bound check is needed because a do-while body runs once even for a
                // zero-length entry; without it chars[0] on an empty array would throw
                // ArrayIndexOutOfBoundsException.
                if (position < length) chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < length);
            // intern() returns the pooled canonical instance, so equal entries share one String
            // object.
            String value = new String(chars).intern();
            // Each case stores value at index, then moves index to the next slot and step to the
            // next case: case -1 fills slot 0, case k fills slot k + 1, and so case 125 fills the
            // last slot 126. Adding an entry means enlarging the array and inserting a case before
            // the final one.
            switch (current) {
                case -1:
                    target[index] = value;
                    target = table;
                    index = 1;
                    encoded = "";
                    step = 0;
                    break;
                case 0:
                    target[index] = value;
                    target = table;
                    index = 2;
                    encoded = "";
                    step = 1;
                    break;
                case 1:
                    target[index] = value;
                    target = table;
                    index = 3;
                    encoded = "";
                    step = 2;
                    break;
                case 2:
                    target[index] = value;
                    target = table;
                    index = 4;
                    encoded = "";
                    step = 3;
                    break;
                case 3:
                    target[index] = value;
                    target = table;
                    index = 5;
                    encoded = "";
                    step = 4;
                    break;
                case 4:
                    target[index] = value;
                    target = table;
                    index = 6;
                    encoded = "";
                    step = 5;
                    break;
                case 5:
                    target[index] = value;
                    target = table;
                    index = 7;
                    encoded = "";
                    step = 6;
                    break;
                case 6:
                    target[index] = value;
                    target = table;
                    index = 8;
                    encoded = "";
                    step = 7;
                    break;
                case 7:
                    target[index] = value;
                    target = table;
                    index = 9;
                    encoded = "";
                    step = 8;
                    break;
                case 8:
                    target[index] = value;
                    target = table;
                    index = 10;
                    encoded = "";
                    step = 9;
                    break;
                case 9:
                    target[index] = value;
                    target = table;
                    index = 11;
                    encoded = "";
                    step = 10;
                    break;
                case 10:
                    target[index] = value;
                    target = table;
                    index = 12;
                    encoded = "";
                    step = 11;
                    break;
                case 11:
                    target[index] = value;
                    target = table;
                    index = 13;
                    encoded = "";
                    step = 12;
                    break;
                case 12:
                    target[index] = value;
                    target = table;
                    index = 14;
                    encoded = "";
                    step = 13;
                    break;
                case 13:
                    target[index] = value;
                    target = table;
                    index = 15;
                    encoded = "";
                    step = 14;
                    break;
                case 14:
                    target[index] = value;
                    target = table;
                    index = 16;
                    encoded = "";
                    step = 15;
                    break;
                case 15:
                    target[index] = value;
                    target = table;
                    index = 17;
                    encoded = "";
                    step = 16;
                    break;
                case 16:
                    target[index] = value;
                    target = table;
                    index = 18;
                    encoded = "";
                    step = 17;
                    break;
                case 17:
                    target[index] = value;
                    target = table;
                    index = 19;
                    encoded = "";
                    step = 18;
                    break;
                case 18:
                    target[index] = value;
                    target = table;
                    index = 20;
                    encoded = "";
                    step = 19;
                    break;
                case 19:
                    target[index] = value;
                    target = table;
                    index = 21;
                    encoded = "";
                    step = 20;
                    break;
                case 20:
                    target[index] = value;
                    target = table;
                    index = 22;
                    encoded = "";
                    step = 21;
                    break;
                case 21:
                    target[index] = value;
                    target = table;
                    index = 23;
                    encoded = "";
                    step = 22;
                    break;
                case 22:
                    target[index] = value;
                    target = table;
                    index = 24;
                    encoded = "";
                    step = 23;
                    break;
                case 23:
                    target[index] = value;
                    target = table;
                    index = 25;
                    encoded = "";
                    step = 24;
                    break;
                case 24:
                    target[index] = value;
                    target = table;
                    index = 26;
                    encoded = "";
                    step = 25;
                    break;
                case 25:
                    target[index] = value;
                    target = table;
                    index = 27;
                    encoded = "";
                    step = 26;
                    break;
                case 26:
                    target[index] = value;
                    target = table;
                    index = 28;
                    encoded = "";
                    step = 27;
                    break;
                case 27:
                    target[index] = value;
                    target = table;
                    index = 29;
                    encoded = "";
                    step = 28;
                    break;
                case 28:
                    target[index] = value;
                    target = table;
                    index = 30;
                    encoded = "";
                    step = 29;
                    break;
                case 29:
                    target[index] = value;
                    target = table;
                    index = 31;
                    encoded = "";
                    step = 30;
                    break;
                case 30:
                    target[index] = value;
                    target = table;
                    index = 32;
                    encoded = "";
                    step = 31;
                    break;
                case 31:
                    target[index] = value;
                    target = table;
                    index = 33;
                    encoded = "";
                    step = 32;
                    break;
                case 32:
                    target[index] = value;
                    target = table;
                    index = 34;
                    encoded = "";
                    step = 33;
                    break;
                case 33:
                    target[index] = value;
                    target = table;
                    index = 35;
                    encoded = "";
                    step = 34;
                    break;
                case 34:
                    target[index] = value;
                    target = table;
                    index = 36;
                    encoded = "";
                    step = 35;
                    break;
                case 35:
                    target[index] = value;
                    target = table;
                    index = 37;
                    encoded = "";
                    step = 36;
                    break;
                case 36:
                    target[index] = value;
                    target = table;
                    index = 38;
                    encoded = "";
                    step = 37;
                    break;
                case 37:
                    target[index] = value;
                    target = table;
                    index = 39;
                    encoded = "";
                    step = 38;
                    break;
                case 38:
                    target[index] = value;
                    target = table;
                    index = 40;
                    encoded = "";
                    step = 39;
                    break;
                case 39:
                    target[index] = value;
                    target = table;
                    index = 41;
                    encoded = "";
                    step = 40;
                    break;
                case 40:
                    target[index] = value;
                    target = table;
                    index = 42;
                    encoded = "";
                    step = 41;
                    break;
                case 41:
                    target[index] = value;
                    target = table;
                    index = 43;
                    encoded = "";
                    step = 42;
                    break;
                case 42:
                    target[index] = value;
                    target = table;
                    index = 44;
                    encoded = "";
                    step = 43;
                    break;
                case 43:
                    target[index] = value;
                    target = table;
                    index = 45;
                    encoded = "";
                    step = 44;
                    break;
                case 44:
                    target[index] = value;
                    target = table;
                    index = 46;
                    encoded = "";
                    step = 45;
                    break;
                case 45:
                    target[index] = value;
                    target = table;
                    index = 47;
                    encoded = "";
                    step = 46;
                    break;
                case 46:
                    target[index] = value;
                    target = table;
                    index = 48;
                    encoded = "";
                    step = 47;
                    break;
                case 47:
                    target[index] = value;
                    target = table;
                    index = 49;
                    encoded = "";
                    step = 48;
                    break;
                case 48:
                    target[index] = value;
                    target = table;
                    index = 50;
                    encoded = "";
                    step = 49;
                    break;
                case 49:
                    target[index] = value;
                    target = table;
                    index = 51;
                    encoded = "";
                    step = 50;
                    break;
                case 50:
                    target[index] = value;
                    target = table;
                    index = 52;
                    encoded = "";
                    step = 51;
                    break;
                case 51:
                    target[index] = value;
                    target = table;
                    index = 53;
                    encoded = "";
                    step = 52;
                    break;
                case 52:
                    target[index] = value;
                    target = table;
                    index = 54;
                    encoded = "";
                    step = 53;
                    break;
                case 53:
                    target[index] = value;
                    target = table;
                    index = 55;
                    encoded = "";
                    step = 54;
                    break;
                case 54:
                    target[index] = value;
                    target = table;
                    index = 56;
                    encoded = "";
                    step = 55;
                    break;
                case 55:
                    target[index] = value;
                    target = table;
                    index = 57;
                    encoded = "";
                    step = 56;
                    break;
                case 56:
                    target[index] = value;
                    target = table;
                    index = 58;
                    encoded = "";
                    step = 57;
                    break;
                case 57:
                    target[index] = value;
                    target = table;
                    index = 59;
                    encoded = "";
                    step = 58;
                    break;
                case 58:
                    target[index] = value;
                    target = table;
                    index = 60;
                    encoded = "";
                    step = 59;
                    break;
                case 59:
                    target[index] = value;
                    target = table;
                    index = 61;
                    encoded = "";
                    step = 60;
                    break;
                case 60:
                    target[index] = value;
                    target = table;
                    index = 62;
                    encoded = "";
                    step = 61;
                    break;
                case 61:
                    target[index] = value;
                    target = table;
                    index = 63;
                    encoded = "";
                    step = 62;
                    break;
                case 62:
                    target[index] = value;
                    target = table;
                    index = 64;
                    encoded = "";
                    step = 63;
                    break;
                case 63:
                    target[index] = value;
                    target = table;
                    index = 65;
                    encoded = "";
                    step = 64;
                    break;
                case 64:
                    target[index] = value;
                    target = table;
                    index = 66;
                    encoded = "";
                    step = 65;
                    break;
                case 65:
                    target[index] = value;
                    target = table;
                    index = 67;
                    encoded = "";
                    step = 66;
                    break;
                case 66:
                    target[index] = value;
                    target = table;
                    index = 68;
                    encoded = "";
                    step = 67;
                    break;
                case 67:
                    target[index] = value;
                    target = table;
                    index = 69;
                    encoded = "";
                    step = 68;
                    break;
                case 68:
                    target[index] = value;
                    target = table;
                    index = 70;
                    encoded = "";
                    step = 69;
                    break;
                case 69:
                    target[index] = value;
                    target = table;
                    index = 71;
                    encoded = "";
                    step = 70;
                    break;
                case 70:
                    target[index] = value;
                    target = table;
                    index = 72;
                    encoded = "";
                    step = 71;
                    break;
                case 71:
                    target[index] = value;
                    target = table;
                    index = 73;
                    encoded = "";
                    step = 72;
                    break;
                case 72:
                    target[index] = value;
                    target = table;
                    index = 74;
                    encoded = "";
                    step = 73;
                    break;
                case 73:
                    target[index] = value;
                    target = table;
                    index = 75;
                    encoded = "";
                    step = 74;
                    break;
                case 74:
                    target[index] = value;
                    target = table;
                    index = 76;
                    encoded = "";
                    step = 75;
                    break;
                case 75:
                    target[index] = value;
                    target = table;
                    index = 77;
                    encoded = "";
                    step = 76;
                    break;
                case 76:
                    target[index] = value;
                    target = table;
                    index = 78;
                    encoded = "";
                    step = 77;
                    break;
                case 77:
                    target[index] = value;
                    target = table;
                    index = 79;
                    encoded = "";
                    step = 78;
                    break;
                case 78:
                    target[index] = value;
                    target = table;
                    index = 80;
                    encoded = "";
                    step = 79;
                    break;
                case 79:
                    target[index] = value;
                    target = table;
                    index = 81;
                    encoded = "";
                    step = 80;
                    break;
                case 80:
                    target[index] = value;
                    target = table;
                    index = 82;
                    encoded = "";
                    step = 81;
                    break;
                case 81:
                    target[index] = value;
                    target = table;
                    index = 83;
                    encoded = "";
                    step = 82;
                    break;
                case 82:
                    target[index] = value;
                    target = table;
                    index = 84;
                    encoded = "";
                    step = 83;
                    break;
                case 83:
                    target[index] = value;
                    target = table;
                    index = 85;
                    encoded = "";
                    step = 84;
                    break;
                case 84:
                    target[index] = value;
                    target = table;
                    index = 86;
                    encoded = "";
                    step = 85;
                    break;
                case 85:
                    target[index] = value;
                    target = table;
                    index = 87;
                    encoded = "";
                    step = 86;
                    break;
                case 86:
                    target[index] = value;
                    target = table;
                    index = 88;
                    encoded = "";
                    step = 87;
                    break;
                case 87:
                    target[index] = value;
                    target = table;
                    index = 89;
                    encoded = "";
                    step = 88;
                    break;
                case 88:
                    target[index] = value;
                    target = table;
                    index = 90;
                    encoded = "";
                    step = 89;
                    break;
                case 89:
                    target[index] = value;
                    target = table;
                    index = 91;
                    encoded = "";
                    step = 90;
                    break;
                case 90:
                    target[index] = value;
                    target = table;
                    index = 92;
                    encoded = "";
                    step = 91;
                    break;
                case 91:
                    target[index] = value;
                    target = table;
                    index = 93;
                    encoded = "";
                    step = 92;
                    break;
                case 92:
                    target[index] = value;
                    target = table;
                    index = 94;
                    encoded = "";
                    step = 93;
                    break;
                case 93:
                    target[index] = value;
                    target = table;
                    index = 95;
                    encoded = "";
                    step = 94;
                    break;
                case 94:
                    target[index] = value;
                    target = table;
                    index = 96;
                    encoded = "";
                    step = 95;
                    break;
                case 95:
                    target[index] = value;
                    target = table;
                    index = 97;
                    encoded = "";
                    step = 96;
                    break;
                case 96:
                    target[index] = value;
                    target = table;
                    index = 98;
                    encoded = "";
                    step = 97;
                    break;
                case 97:
                    target[index] = value;
                    target = table;
                    index = 99;
                    encoded = "";
                    step = 98;
                    break;
                case 98:
                    target[index] = value;
                    target = table;
                    index = 100;
                    encoded = "";
                    step = 99;
                    break;
                case 99:
                    target[index] = value;
                    target = table;
                    index = 101;
                    encoded = "";
                    step = 100;
                    break;
                case 100:
                    target[index] = value;
                    target = table;
                    index = 102;
                    encoded = "";
                    step = 101;
                    break;
                case 101:
                    target[index] = value;
                    target = table;
                    index = 103;
                    encoded = "";
                    step = 102;
                    break;
                case 102:
                    target[index] = value;
                    target = table;
                    index = 104;
                    encoded = "";
                    step = 103;
                    break;
                case 103:
                    target[index] = value;
                    target = table;
                    index = 105;
                    encoded = "";
                    step = 104;
                    break;
                case 104:
                    target[index] = value;
                    target = table;
                    index = 106;
                    encoded = "";
                    step = 105;
                    break;
                case 105:
                    target[index] = value;
                    target = table;
                    index = 107;
                    encoded = "";
                    step = 106;
                    break;
                case 106:
                    target[index] = value;
                    target = table;
                    index = 108;
                    encoded = "";
                    step = 107;
                    break;
                case 107:
                    target[index] = value;
                    target = table;
                    index = 109;
                    encoded = "";
                    step = 108;
                    break;
                case 108:
                    target[index] = value;
                    target = table;
                    index = 110;
                    encoded = "";
                    step = 109;
                    break;
                case 109:
                    target[index] = value;
                    target = table;
                    index = 111;
                    encoded = "";
                    step = 110;
                    break;
                case 110:
                    target[index] = value;
                    target = table;
                    index = 112;
                    encoded = "";
                    step = 111;
                    break;
                case 111:
                    target[index] = value;
                    target = table;
                    index = 113;
                    encoded = "";
                    step = 112;
                    break;
                case 112:
                    target[index] = value;
                    target = table;
                    index = 114;
                    encoded = "";
                    step = 113;
                    break;
                case 113:
                    target[index] = value;
                    target = table;
                    index = 115;
                    encoded = "";
                    step = 114;
                    break;
                case 114:
                    target[index] = value;
                    target = table;
                    index = 116;
                    encoded = "";
                    step = 115;
                    break;
                case 115:
                    target[index] = value;
                    target = table;
                    index = 117;
                    encoded = "";
                    step = 116;
                    break;
                case 116:
                    target[index] = value;
                    target = table;
                    index = 118;
                    encoded = "";
                    step = 117;
                    break;
                case 117:
                    target[index] = value;
                    target = table;
                    index = 119;
                    encoded = "";
                    step = 118;
                    break;
                case 118:
                    target[index] = value;
                    target = table;
                    index = 120;
                    encoded = "";
                    step = 119;
                    break;
                case 119:
                    target[index] = value;
                    target = table;
                    index = 121;
                    encoded = "";
                    step = 120;
                    break;
                case 120:
                    target[index] = value;
                    target = table;
                    index = 122;
                    encoded = "";
                    step = 121;
                    break;
                case 121:
                    target[index] = value;
                    target = table;
                    index = 123;
                    encoded = "";
                    step = 122;
                    break;
                case 122:
                    target[index] = value;
                    target = table;
                    index = 124;
                    encoded = "";
                    step = 123;
                    break;
                case 123:
                    target[index] = value;
                    target = table;
                    index = 125;
                    encoded = "";
                    step = 124;
                    break;
                case 124:
                    target[index] = value;
                    target = table;
                    index = 126;
                    encoded = "";
                    step = 125;
                    break;
                // Final case: stores slot 126 and leaves the labelled loop without loading another
                // entry, so the loop runs exactly 127 times.
                case 125:
                    target[index] = value;
                    break decode;
            }
        }
        // Published only after all 127 slots are written; class initialization completes before
        // any constructor or method of this class can read it.
        resourceStrings = table;
    }

    /**
     * Sets the icon of each flat button in the pages, edit, zoom, detail and selection groups from
     * a file whose path is Environment.getSettingsPath() followed directly by a table entry, with
     * no separator added in between. Must run after createComponents, since every button field is
     * null before it. ImageIcon does not throw for a missing file, so a missing image leaves the
     * button showing text only.
     */
    private void loadButtonIcons() {
        homeButton.setIcon(new ImageIcon(Environment.getSettingsPath() + resourceStrings[55]));
        timelineButton.setIcon(new ImageIcon(Environment.getSettingsPath() + resourceStrings[50]));
        graphButton.setIcon(new ImageIcon(Environment.getSettingsPath() + resourceStrings[47]));
        printPreviewButton.setIcon(new ImageIcon(Environment.getSettingsPath() + resourceStrings[54]));
        resourcesButton.setIcon(new ImageIcon(Environment.getSettingsPath() + resourceStrings[45]));
        chartButton.setIcon(new ImageIcon(Environment.getSettingsPath() + resourceStrings[48]));
        gridButton.setIcon(new ImageIcon(Environment.getSettingsPath() + resourceStrings[56]));
        listButton.setIcon(new ImageIcon(Environment.getSettingsPath() + resourceStrings[52]));
        tabsButton.setIcon(new ImageIcon(Environment.getSettingsPath() + resourceStrings[55]));
        selectAllButton.setIcon(new ImageIcon(Environment.getSettingsPath() + resourceStrings[61]));
        copyButton.setIcon(new ImageIcon(Environment.getSettingsPath() + resourceStrings[51]));
        zoomInButton.setIcon(new ImageIcon(Environment.getSettingsPath() + resourceStrings[53]));
        zoomOutButton.setIcon(new ImageIcon(Environment.getSettingsPath() + resourceStrings[60]));
        zoomMenuButton.setIcon(new ImageIcon(Environment.getSettingsPath() + resourceStrings[49]));
        detailOnClickButton.setIcon(new ImageIcon(Environment.getSettingsPath() + resourceStrings[46]));
        refreshButton.setIcon(new ImageIcon(Environment.getSettingsPath() + resourceStrings[59]));
        linkedSelectionButton.setIcon(new ImageIcon(Environment.getSettingsPath() + resourceStrings[57]));
        unlinkedSelectionButton.setIcon(new ImageIcon(Environment.getSettingsPath() + resourceStrings[58]));
    }

    /**
     * Replaces the placeholder texts and combo models from createComponents with localized ones;
     * each title, label and button text is LocalText.getText of a table entry used as a key. Every
     * setModel call uses a DefaultComboBoxModel built from an array, which selects that array's
     * first entry, so all combos end up at index 0.
     */
    private void loadButtonTexts() {
        // anyText heads every filter combo, so index 0 holds the same localized choice in all five
        // and maps to index 0 of the filter bar's combos.
        String anyText = LocalText.getText(resourceStrings[15]);
        // Each view-mode item joins two localized words with table entry 31 between them; the
        // three items line up with indices 0 to 2 handled in onViewModeChanged.
        String[] viewModes = {LocalText.getText(resourceStrings[25]) + resourceStrings[31] + LocalText.getText(resourceStrings[44]),
                LocalText.getText(resourceStrings[25]) + resourceStrings[31] + LocalText.getText(resourceStrings[29]),
                LocalText.getText(resourceStrings[44]) + resourceStrings[31] + LocalText.getText(resourceStrings[27])};
        viewModeCombo.setModel(new DefaultComboBoxModel<String>(viewModes));
        // Thirteen entries: anyText followed by twelve FilterToolBar date labels in a fixed order
        // that the filter bar's date combo must share, because selections are copied by index.
        String[] dateItems = {anyText, FilterToolBar.dateCustomDays, FilterToolBar.dateFromSelection,
                FilterToolBar.dateLastDay, FilterToolBar.dateLastWeek, FilterToolBar.dateMonth, FilterToolBar.dateLastMonth,
                FilterToolBar.dateSpecific, FilterToolBar.dateToday, FilterToolBar.dateYesterday, FilterToolBar.dateThisWeek,
                FilterToolBar.dateThisMonth, FilterToolBar.dateThisYear};
        dateCombo.setModel(new DefaultComboBoxModel<String>(dateItems));
        // Only the leading entry here; copyResourceItems later rebuilds this combo with the
        // remaining items taken from another combo.
        String[] resourceItems = {anyText};
        resourceCombo.setModel(new DefaultComboBoxModel<String>(resourceItems));
        String[] levelItems = {anyText, FilterToolBar.levelNone
                , "", ""};
        levelCombo.setModel(new DefaultComboBoxModel<String>(levelItems));
        // Eight status entries, anyText first; statusCombo's index is copied unchanged to the
        // filter bar's status combo.
        String[] statusItems = {anyText, FilterToolBar.statusClosed, FilterToolBar.statusActive, FilterToolBar.statusPending,
                FilterToolBar.statusResolved, FilterToolBar.statusNew, FilterToolBar.statusIgnored, FilterToolBar.statusArchived};
        statusCombo.setModel(new DefaultComboBoxModel<String>(statusItems));
        // With pending args and alternateFlow off, the type combo gets a sixth entry from table
        // slot 39; in every other case it has the five base entries. refreshComboModels builds the
        // same list and then selects that sixth entry at index 5.
        String[] typeItems;
        if (AppState.hasPendingArgs()) {
            typeItems = new String[]{anyText, FilterToolBar.typeError, FilterToolBar.typeWarning, FilterToolBar.typeInfo,
                    FilterToolBar.typeDebug, resourceStrings[39]};
            if (BasePanel.alternateFlow) {
                typeItems = new String[]{anyText, FilterToolBar.typeError, FilterToolBar.typeWarning, FilterToolBar.typeInfo,
                        FilterToolBar.typeDebug};
            }
        } else {
            typeItems = new String[]{anyText, FilterToolBar.typeError, FilterToolBar.typeWarning, FilterToolBar.typeInfo,
                    FilterToolBar.typeDebug};
        }
        typeCombo.setModel(new DefaultComboBoxModel<String>(typeItems));
        // tabsButton and zoomMenuButton both get table entry 34 appended after their localized
        // word; the other buttons show the localized text alone.
        String text = LocalText.getText(resourceStrings[41]);
        tabsButton.setText(text + resourceStrings[34]);
        text = LocalText.getText(resourceStrings[3]);
        detailTitle.setText(text);
        text = LocalText.getText(resourceStrings[21]);
        linkedSelectionButton.setText(text);
        text = LocalText.getText(resourceStrings[32]);
        unlinkedSelectionButton.setText(" " + text);
        text = LocalText.getText(resourceStrings[11]);
        selectionTitle.setText(text);
        text = LocalText.getText(resourceStrings[12]);
        filterTitle.setText(text);
        text = LocalText.getText(resourceStrings[33]);
        homeButton.setText(text);
        text = LocalText.getText(resourceStrings[22]);
        timelineButton.setText(text);
        text = LocalText.getText(resourceStrings[18]);
        graphButton.setText(text);
        text = LocalText.getText(resourceStrings[19]);
        printPreviewButton.setText(text);
        text = LocalText.getText(resourceStrings[24]);
        resourcesButton.setText(text);
        text = LocalText.getText(resourceStrings[38]);
        chartButton.setText(text);
        text = LocalText.getText(resourceStrings[28]);
        gridButton.setText(text);
        text = LocalText.getText(resourceStrings[14]);
        listButton.setText(text);
        text = LocalText.getText(resourceStrings[6]);
        pagesTitle.setText(text);
        text = LocalText.getText(resourceStrings[40]);
        selectAllButton.setText(text);
        text = LocalText.getText(resourceStrings[13]);
        copyButton.setText(text);
        text = LocalText.getText(resourceStrings[8]);
        editTitle.setText(text);
        text = LocalText.getText(resourceStrings[26]);
        zoomInButton.setText(text);
        text = LocalText.getText(resourceStrings[23]);
        zoomOutButton.setText(text);
        // Key 7 is used three times: for zoomMenuButton, for the zoom group title, and in the
        // constructor for the zoom group's popup button title, so all three always show the same
        // word.
        text = LocalText.getText(resourceStrings[7]);
        zoomMenuButton.setText(text + resourceStrings[34]);
        text = LocalText.getText(resourceStrings[7]);
        zoomTitle.setText(text);
        text = LocalText.getText(resourceStrings[42]);
        detailOnClickButton.setText(text);
        text = LocalText.getText(resourceStrings[16]);
        refreshButton.setText(text);
        text = LocalText.getText(resourceStrings[37]);
        hideDetailButton.setText(text);
        text = LocalText.getText(resourceStrings[35]);
        viewModeLabel.setText(text + "");
        text = LocalText.getText(resourceStrings[36]);
        dateLabel.setText(text + "");
        text = LocalText.getText(resourceStrings[20]);
        resourceLabel.setText(text + "");
        text = LocalText.getText(resourceStrings[43]);
        statusLabel.setText(text + "");
        text = LocalText.getText(resourceStrings[17]);
        typeLabel.setText(text + "");
        text = LocalText.getText(resourceStrings[30]);
        levelLabel.setText(text + "");
    }

    /**
     * Construction order matters: controls are created and wired first, then icons and localized
     * texts overwrite their placeholders, then platform and locale width tweaks, arrow-button
     * removal, radio grouping, popup buttons, the components list, gallery and zoom popup, default
     * font, and finally the RibbonLayout that replaces the AbsoluteLayout set in createComponents.
     */
    public SpreadsheetRibbonPanel() {
        super();
        // alternateFlow is read once here, so the Mac branch below uses the value it had when
        // construction began.
        boolean alternate = BasePanel.alternateFlow;
        components = new ArrayList<Component>();

        createComponents();

        loadButtonIcons();
        loadButtonTexts();
        // The do-while(false) block exists so the Mac branch can break out of it: on a Mac with
        // alternateFlow off, the locale adjustment below is skipped entirely.
        do {
            // On a Mac each group's preferred width grows while its height is kept: by 10 px for
            // most groups and 15 px for zoom, e.g. pages goes from 353x84 to 363x84 and zoom from
            // 85x84 to 100x84.
            if (Environment.isMac()) {
                Dimension dimension = pagesGroup.getPreferredSize();
                pagesGroup.setPreferredSize(new Dimension(dimension.width + 10, dimension.height));
                dimension = zoomGroup.getPreferredSize();
                zoomGroup.setPreferredSize(new Dimension(dimension.width + 15, dimension.height));
                dimension = filterGroup.getPreferredSize();
                filterGroup.setPreferredSize(new Dimension(dimension.width + 10, dimension.height));
                dimension = detailGroup.getPreferredSize();
                detailGroup.setPreferredSize(new Dimension(dimension.width + 10, dimension.height));
                dimension = selectionGroup.getPreferredSize();
                selectionGroup.setPreferredSize(new Dimension(dimension.width + 10, dimension.height));
                dimension = editGroup.getPreferredSize();
                editGroup.setPreferredSize(new Dimension(dimension.width + 10, dimension.height));
                if (!alternate) {
                    break;
                }
                AppState.inProgress = !AppState.inProgress;
            }
            // For a non-default locale the second and third pages columns are re-added further
            // right (x 150 and 275 instead of 124 and 248) and hideDetailButton is re-added 80 px
            // wide instead of 65; removing and re-adding is how AbsoluteLayout receives new
            // constraints. The groups then widen, e.g. pages from 353 to 373 when the Mac step did
            // not run.
            if (!LocalText.isDefaultLocale()) {
                pagesButtons.remove(pagesColumn2);
                pagesButtons.remove(pagesColumn3);
                detailControls.remove(hideDetailButton);
                pagesButtons.add(pagesColumn2, new AbsoluteConstraints(150, 0, 124, 68));
                pagesButtons.add(pagesColumn3, new AbsoluteConstraints(275, 0, 124, 68));
                detailControls.add(hideDetailButton, new AbsoluteConstraints(216, 0, 80, -1));
                Dimension dimension = pagesGroup.getPreferredSize();
                pagesGroup.setPreferredSize(new Dimension(dimension.width + 20, dimension.height));
                dimension = editGroup.getPreferredSize();
                editGroup.setPreferredSize(new Dimension(dimension.width + 20, dimension.height));
                dimension = selectionGroup.getPreferredSize();
                selectionGroup.setPreferredSize(new Dimension(dimension.width + 30, dimension.height));
                dimension = detailGroup.getPreferredSize();
                detailGroup.setPreferredSize(new Dimension(dimension.width + 15, dimension.height));
            }
        } while (false);

        // Detaches each arrow button from the controls panel it was placed in, while its
        // ButtonComboBox still holds it. getParent() must be non-null here, which holds because
        // createComponents added all six to a panel.
        statusArrowButton.getParent().remove(statusArrowButton);
        typeArrowButton.getParent().remove(typeArrowButton);
        dateArrowButton.getParent().remove(dateArrowButton);
        levelArrowButton.getParent().remove(levelArrowButton);
        resourceArrowButton.getParent().remove(resourceArrowButton);
        viewModeArrowButton.getParent().remove(viewModeArrowButton);

        // The radios are grouped here rather than in createComponents. setSelected does not fire
        // an action event, so selecting linked mode initially runs neither
        // onLinkedSelectionToggled nor the menu action.
        buttonGroup.add(linkedSelectionRadio);
        buttonGroup.add(unlinkedSelectionRadio);
        linkedSelectionRadio.setSelected(true);

        ((BasePanel) pagesGroup).setPopupButton(new RibbonPopupButton(new ImageIcon(Environment.getSettingsPath() +
                resourceStrings[1]), LocalText.getText(resourceStrings[6])));
        ((BasePanel) zoomGroup).setPopupButton(new RibbonPopupButton(new ImageIcon(Environment.getSettingsPath() +
                resourceStrings[4]), LocalText.getText(resourceStrings[7])));
        ((BasePanel) filterGroup).setPopupButton(new RibbonPopupButton(new ImageIcon(Environment.getSettingsPath() +
                resourceStrings[10]), LocalText.getText(resourceStrings[12])));
        ((BasePanel) detailGroup).setPopupButton(new RibbonPopupButton(new ImageIcon(Environment.getSettingsPath() +
                resourceStrings[9]), LocalText.getText(resourceStrings[3])));
        ((BasePanel) selectionGroup).setPopupButton(new RibbonPopupButton(new ImageIcon(Environment.getSettingsPath() +
                resourceStrings[5]), LocalText.getText(resourceStrings[11])));
        ((BasePanel) editGroup).setPopupButton(new RibbonPopupButton(new ImageIcon(Environment.getSettingsPath() +
                resourceStrings[2]), LocalText.getText(resourceStrings[8])));

        // Each group has just received a RibbonPopupButton with its own icon and the same
        // localized title as its label. The list order fixed here defines the indices
        // getComponentAt returns.
        components.add(pagesGroup);
        components.add(zoomGroup);
        components.add(filterGroup);
        components.add(detailGroup);
        components.add(selectionGroup);
        components.add(editGroup);

        // Each gets a fresh RibbonPopupButton; onMenuButtonClicked and the zoom branch of
        // onToolbarClicked cast popupButton back to RibbonPopupButton, so it must stay that type.
        tabGallery = new RibbonGallery();
        tabGallery.setPopupButton(new RibbonPopupButton());
        zoomPopup = new RibbonPopup();
        zoomPopup.setPopupButton(new RibbonPopupButton());
        JFrameRibbonTest.applyDefaultFont(this);
        // Replaces the AbsoluteLayout installed in createComponents, so from here the placement of
        // the six groups depends on RibbonLayout rather than on their absolute constraints.
        this.setLayout(new RibbonLayout());
        hideDetailButton.setToolTipText(LocalText.getText(resourceStrings[0]));
    }

    /**
     * Rebuilds the type combo with the same rule as loadButtonTexts, then sets the type selection
     * and filter checkbox from AppState. Worked case: with pending args and alternateFlow off the
     * model has six entries, index 5 (table slot 39) is selected and the checkbox follows
     * AppState.isUpdating(); without pending args index 0 is selected and the checkbox is cleared.
     * setSelectedIndex notifies the combo's action listeners even when the index is unchanged.
     */
    public void refreshComboModels() {
        boolean alternate = BasePanel.alternateFlow;
        String anyText = LocalText.getText(resourceStrings[15]);
        String[] typeItems;
        if (AppState.hasPendingArgs()) {
            typeItems = new String[]{anyText, FilterToolBar.typeError, FilterToolBar.typeWarning, FilterToolBar.typeInfo,
                    FilterToolBar.typeDebug, resourceStrings[39]};
            if (alternate) {
                typeItems = new String[]{anyText, FilterToolBar.typeError, FilterToolBar.typeWarning, FilterToolBar.typeInfo,
                        FilterToolBar.typeDebug};
            }
        } else {
            typeItems = new String[]{anyText, FilterToolBar.typeError, FilterToolBar.typeWarning, FilterToolBar.typeInfo,
                    FilterToolBar.typeDebug};
        }
        typeCombo.setModel(new DefaultComboBoxModel<String>(typeItems));
        if (AppState.hasPendingArgs()) {
            typeCombo.setSelectedIndex(5);
            filterCheckBox.setSelected(AppState.isUpdating());
            if (!alternate) {
                return;
            }
        }
        typeCombo.setSelectedIndex(0);
        filterCheckBox.setSelected(false);
    }

    /**
     * Delegates to tabGallery; clearTabs calls it right after clearing, while addTab leaves the
     * refresh to its caller.
     */
    public void refresh() {
        tabGallery.refresh();
    }

    /**
     * key and action are passed unchanged to the gallery; the ribbon keeps no copy of its own.
     */
    public void addTab(String key, AbstractAction action) {
        tabGallery.addAction(key, action);
    }

    public void clearTabs() {
        tabGallery.clear();
        tabGallery.refresh();
    }

    /**
     * Returns a group by its position in components: 0 pages, 1 zoom, 2 filter, 3 detail, 4
     * selection, 5 edit; any other index makes ArrayList.get throw IndexOutOfBoundsException. It
     * shares only its name with Container.getComponentAt(int, int), which does hit testing by
     * coordinates.
     */
    public Component getComponentAt(int index) {
        return components.get(index);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
    }

    /**
     * Fills the whole panel with the gradient and does not call super.paintComponent, so this fill
     * is the entire background and the non-opaque groups draw on top of it. With the preferred
     * height 87 the gradient runs from white at y 0 to (234, 237, 241) at y 86.
     */
    @Override
    public void paintComponent(Graphics g) {
        // getBounds is in the parent's coordinates, but only its width and height are used and the
        // fill starts at the local origin.
        Rectangle bounds = getBounds();

        int width = bounds.width;
        int height = bounds.height;

        Color topColor = Color.WHITE;
        Color bottomColor = new Color(234, 237, 241);

        // vertical gradient from white at the top to light grey at the bottom
        GradientPaint gPaint = new GradientPaint(0, 0, topColor, 0, height - 1, bottomColor);
        // Swing passes a Graphics2D to paintComponent, which this cast relies on to set a paint.
        Graphics2D g2d = (Graphics2D) g;
        g2d.setPaint(gPaint);
        g2d.fillRect(0, 0, width, height);
    }

    /**
     * Creates every control, sets fonts, texts, sizes and listeners, and places the six groups on
     * an AbsoluteLayout. Most controls start disabled; viewModeCombo, its label and the arrow
     * buttons do not. Texts and combo items set here are placeholders that loadButtonTexts
     * replaces, and each listener object is given this panel.
     */
    private void createComponents() {
        buttonGroup = new ButtonGroup();
        this.pagesGroup = new BasePanel();
        pagesCenter = new JPanel();
        pagesButtons = new JPanel();
        pagesColumn1 = new JPanel();
        homeButton = new FlatButton();
        timelineButton = new FlatButton();
        graphButton = new FlatButton();
        pagesColumn2 = new JPanel();
        printPreviewButton = new FlatButton();
        resourcesButton = new FlatButton();
        chartButton = new FlatButton();
        pagesColumn3 = new JPanel();
        gridButton = new FlatButton();
        listButton = new FlatButton();
        tabsButton = new FlatButton();
        pagesTitle = new JLabel();
        pagesSeparator = new JSeparator();
        this.editGroup = new BasePanel();
        editCenter = new JPanel();
        editButtons = new JPanel();
        editColumn = new JPanel();
        selectAllButton = new FlatButton();
        copyButton = new FlatButton();
        editTitle = new JLabel();
        editSeparator = new JSeparator();
        this.zoomGroup = new BasePanel();
        zoomCenter = new JPanel();
        zoomButtons = new JPanel();
        zoomColumn = new JPanel();
        zoomInButton = new FlatButton();
        zoomOutButton = new FlatButton();
        zoomMenuButton = new FlatButton();
        zoomTitle = new JLabel();
        zoomSeparator = new JSeparator();
        this.detailGroup = new BasePanel();
        detailCenter = new JPanel();
        detailControls = new JPanel();
        viewModeArrowButton = new JButton();
        detailOnClickButton = new FlatButton();
        refreshButton = new FlatButton();
        // Each ButtonComboBox is built with this panel and its arrow button, so every arrow button
        // must exist before its combo; the filter arrows are likewise created just before their
        // combos.
        viewModeCombo = new ButtonComboBox(this, viewModeArrowButton);
        hideDetailButton = new FlatButton();
        viewModeLabel = new JLabel();
        detailTitle = new JLabel();
        detailSeparator = new JSeparator();
        this.selectionGroup = new BasePanel();
        selectionCenter = new JPanel();
        selectionRows = new JPanel();
        selectionRow1 = new JPanel();
        selectionRow1Panel = new JPanel();
        this.linkedSelectionRadio = new JRadioButton();
        linkedSelectionButton = new FlatButton();
        selectionRow2 = new JPanel();
        selectionRow2Panel = new JPanel();
        this.unlinkedSelectionRadio = new JRadioButton();
        unlinkedSelectionButton = new FlatButton();
        selectionTitle = new JLabel();
        selectionSeparator = new JSeparator();
        this.filterGroup = new BasePanel();
        filterCenter = new JPanel();
        filterControls = new JPanel();
        filterTitle = new JLabel();
        statusArrowButton = new JButton();
        typeArrowButton = new JButton();
        dateArrowButton = new JButton();
        levelArrowButton = new JButton();
        resourceArrowButton = new JButton();
        dateCombo = new ButtonComboBox(this, dateArrowButton);
        dateLabel = new JLabel();
        typeLabel = new JLabel();
        resourceCombo = new ButtonComboBox(this, resourceArrowButton);
        levelLabel = new JLabel();
        levelCombo = new ButtonComboBox(this, levelArrowButton);
        statusCombo = new ButtonComboBox(this, statusArrowButton);
        resourceLabel = new JLabel();
        typeCombo = new ButtonComboBox(this, typeArrowButton);
        statusLabel = new JLabel();
        filterCheckBox = new JCheckBox();
        filterSeparator = new JSeparator();
        // 889x87 is the preferred size of the whole ribbon; each group's preferred size is set
        // separately below and adjusted again by the constructor.
        setPreferredSize(new Dimension(889, 87));
        // Only used until the constructor installs RibbonLayout; the absolute constraints on the
        // six groups matter only while this layout is in place.
        setLayout(new AbsoluteLayout());
        this.pagesGroup.setMinimumSize(new Dimension(350, 95));
        this.pagesGroup.setOpaque(false);
        this.pagesGroup.setPreferredSize(new Dimension(353, 84));
        this.pagesGroup.setLayout(new BorderLayout());
        pagesCenter.setOpaque(false);
        pagesCenter.setPreferredSize(new Dimension(300, 84));
        pagesCenter.setLayout(new BorderLayout());
        pagesButtons.setOpaque(false);
        pagesButtons.setPreferredSize(new Dimension(200, 100));
        pagesButtons.setLayout(new AbsoluteLayout());
        pagesColumn1.setOpaque(false);
        // Three rows and as many columns as needed, so the three buttons stack in one column of
        // equal-height cells; the same pattern is used for every button column below.
        pagesColumn1.setLayout(new GridLayout(3, 0));
        // Every control uses the family named by table slot 124 at 12 pt; group titles use the
        // bold style of the same family.
        homeButton.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        homeButton.setText(resourceStrings[88]);
        // No border, no content fill and no focus ring make the button draw as plain text and
        // icon; the zero margin keeps it flush with the column edge.
        homeButton.setBorder(null);
        homeButton.setBorderPainted(false);
        homeButton.setContentAreaFilled(false);
        homeButton.setEnabled(false);
        homeButton.setFocusPainted(false);
        homeButton.setHorizontalAlignment(SwingConstants.LEFT);
        homeButton.setMargin(new Insets(0, 0, 0, 0));
        homeButton.addActionListener(new RibbonHomeButtonListener(this));
        pagesColumn1.add(homeButton);
        timelineButton.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        timelineButton.setText(resourceStrings[65]);
        timelineButton.setBorder(null);
        timelineButton.setBorderPainted(false);
        timelineButton.setContentAreaFilled(false);
        timelineButton.setEnabled(false);
        timelineButton.setFocusPainted(false);
        timelineButton.setHorizontalAlignment(SwingConstants.LEFT);
        timelineButton.setMargin(new Insets(0, 0, 0, 0));
        timelineButton.addActionListener(new RibbonTimelineButtonListener(this));
        pagesColumn1.add(timelineButton);
        graphButton.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        graphButton.setText(resourceStrings[63]);
        graphButton.setBorder(null);
        graphButton.setBorderPainted(false);
        graphButton.setContentAreaFilled(false);
        graphButton.setEnabled(false);
        graphButton.setFocusPainted(false);
        graphButton.setHorizontalAlignment(SwingConstants.LEFT);
        graphButton.setMargin(new Insets(0, 0, 0, 0));
        graphButton.addActionListener(new RibbonGraphButtonListener(this));
        pagesColumn1.add(graphButton);
        // Column 1 keeps its preferred width (-1) at height 68; columns 2 and 3 are fixed 124 px
        // wide starting at x 124 and 248, positions the constructor moves for non-default locales.
        pagesButtons.add(pagesColumn1, new AbsoluteConstraints(0, 0, -1, 68));
        pagesColumn2.setOpaque(false);
        pagesColumn2.setLayout(new GridLayout(3, 0));
        printPreviewButton.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        printPreviewButton.setText(resourceStrings[86]);
        printPreviewButton.setActionCommand("");
        printPreviewButton.setBorder(null);
        printPreviewButton.setBorderPainted(false);
        printPreviewButton.setContentAreaFilled(false);
        printPreviewButton.setEnabled(false);
        printPreviewButton.setFocusPainted(false);
        printPreviewButton.setHorizontalAlignment(SwingConstants.LEFT);
        printPreviewButton.setMargin(new Insets(0, 0, 0, 0));
        printPreviewButton.addActionListener(new RibbonPrintPreviewButtonListener(this));
        pagesColumn2.add(printPreviewButton);
        resourcesButton.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        resourcesButton.setText(resourceStrings[74]);
        resourcesButton.setActionCommand("");
        resourcesButton.setBorder(null);
        resourcesButton.setBorderPainted(false);
        resourcesButton.setContentAreaFilled(false);
        resourcesButton.setEnabled(false);
        resourcesButton.setFocusPainted(false);
        resourcesButton.setHorizontalAlignment(SwingConstants.LEFT);
        resourcesButton.setMargin(new Insets(0, 0, 0, 0));
        resourcesButton.addActionListener(new RibbonResourcesButtonListener(this));
        pagesColumn2.add(resourcesButton);
        chartButton.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        chartButton.setText(resourceStrings[93]);
        chartButton.setActionCommand("");
        chartButton.setBorder(null);
        chartButton.setBorderPainted(false);
        chartButton.setContentAreaFilled(false);
        chartButton.setEnabled(false);
        chartButton.setFocusPainted(false);
        chartButton.setHorizontalAlignment(SwingConstants.LEFT);
        chartButton.setMargin(new Insets(0, 0, 0, 0));
        chartButton.addActionListener(new RibbonChartButtonListener(this));
        pagesColumn2.add(chartButton);
        pagesButtons.add(pagesColumn2, new AbsoluteConstraints(124, 0, 124, 68));
        pagesColumn3.setOpaque(false);
        pagesColumn3.setPreferredSize(new Dimension(100, 78));
        pagesColumn3.setLayout(new GridLayout(3, 0));
        gridButton.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        gridButton.setText(resourceStrings[109]);
        gridButton.setActionCommand("");
        gridButton.setBorder(null);
        gridButton.setBorderPainted(false);
        gridButton.setContentAreaFilled(false);
        gridButton.setEnabled(false);
        gridButton.setFocusPainted(false);
        gridButton.setHorizontalAlignment(SwingConstants.LEFT);
        gridButton.setMargin(new Insets(0, 0, 0, 0));
        gridButton.addActionListener(new RibbonGridButtonListener(this));
        pagesColumn3.add(gridButton);
        listButton.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        listButton.setText(resourceStrings[73]);
        listButton.setActionCommand("");
        listButton.setBorder(null);
        listButton.setBorderPainted(false);
        listButton.setContentAreaFilled(false);
        listButton.setEnabled(false);
        listButton.setFocusPainted(false);
        listButton.setHorizontalAlignment(SwingConstants.LEFT);
        listButton.setMargin(new Insets(0, 0, 0, 0));
        listButton.addActionListener(new RibbonListButtonListener(this));
        pagesColumn3.add(listButton);
        tabsButton.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        tabsButton.setText(resourceStrings[83]);
        tabsButton.setBorder(null);
        tabsButton.setBorderPainted(false);
        tabsButton.setContentAreaFilled(false);
        tabsButton.setEnabled(false);
        tabsButton.setFocusPainted(false);
        tabsButton.setHorizontalAlignment(SwingConstants.LEFT);
        tabsButton.setMargin(new Insets(0, 0, 0, 0));
        tabsButton.addActionListener(new RibbonTabsButtonListener(this));
        pagesColumn3.add(tabsButton);
        pagesButtons.add(pagesColumn3, new AbsoluteConstraints(248, 0, 124, 68));
        pagesCenter.add(pagesButtons, BorderLayout.CENTER);
        // Group titles are bold, grey (102, 109, 124) and centred at the bottom of their group;
        // loadButtonTexts later replaces their text.
        pagesTitle.setFont(new Font(resourceStrings[124], Font.BOLD, 12));
        pagesTitle.setForeground(new Color(102, 109, 124));
        pagesTitle.setHorizontalAlignment(SwingConstants.CENTER);
        pagesTitle.setText(resourceStrings[70]);
        pagesTitle.setFocusable(false);
        pagesTitle.setHorizontalTextPosition(SwingConstants.CENTER);
        pagesCenter.add(pagesTitle, BorderLayout.SOUTH);
        this.pagesGroup.add(pagesCenter, BorderLayout.CENTER);
        pagesSeparator.setOrientation(SwingConstants.VERTICAL);
        pagesGroup.add(pagesSeparator, BorderLayout.EAST);
        // Pages group at x 0, 353 wide with its preferred height; the other groups follow with the
        // same kind of constraint.
        this.add(this.pagesGroup, new AbsoluteConstraints(0, 0, 353, -1));
        this.editGroup.setOpaque(false);
        this.editGroup.setPreferredSize(new Dimension(90, 84));
        this.editGroup.setLayout(new BorderLayout());
        editCenter.setOpaque(false);
        editCenter.setPreferredSize(new Dimension(300, 84));
        editCenter.setLayout(new BorderLayout());
        editButtons.setOpaque(false);
        editButtons.setPreferredSize(new Dimension(200, 100));
        // One row holding the single column; that column's three-row grid has only two buttons, so
        // its third cell stays empty.
        editButtons.setLayout(new GridLayout(1, 0));
        editColumn.setOpaque(false);
        editColumn.setLayout(new GridLayout(3, 0));
        selectAllButton.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        selectAllButton.setText(resourceStrings[96]);
        selectAllButton.setBorder(null);
        selectAllButton.setBorderPainted(false);
        selectAllButton.setContentAreaFilled(false);
        selectAllButton.setEnabled(false);
        selectAllButton.setFocusPainted(false);
        selectAllButton.setHorizontalAlignment(SwingConstants.LEFT);
        selectAllButton.setMargin(new Insets(0, 0, 0, 0));
        selectAllButton.addActionListener(new RibbonSelectAllButtonListener(this));
        editColumn.add(selectAllButton);
        copyButton.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        copyButton.setText(resourceStrings[105]);
        copyButton.setBorder(null);
        copyButton.setBorderPainted(false);
        copyButton.setContentAreaFilled(false);
        copyButton.setEnabled(false);
        copyButton.setFocusPainted(false);
        copyButton.setHorizontalAlignment(SwingConstants.LEFT);
        copyButton.setMargin(new Insets(0, 0, 0, 0));
        copyButton.addActionListener(new RibbonCopyButtonListener(this));
        editColumn.add(copyButton);
        editButtons.add(editColumn);
        editCenter.add(editButtons, BorderLayout.CENTER);
        editTitle.setFont(new Font(resourceStrings[124], Font.BOLD, 12));
        editTitle.setForeground(new Color(102, 109, 124));
        editTitle.setHorizontalAlignment(SwingConstants.CENTER);
        editTitle.setText(resourceStrings[77]);
        editTitle.setFocusable(false);
        editTitle.setHorizontalTextPosition(SwingConstants.CENTER);
        editCenter.add(editTitle, BorderLayout.SOUTH);
        this.editGroup.add(editCenter, BorderLayout.CENTER);
        editSeparator.setOrientation(SwingConstants.VERTICAL);
        editGroup.add(editSeparator, BorderLayout.EAST);
        this.add(editGroup, new AbsoluteConstraints(720, 0, 90, -1));
        zoomGroup.setOpaque(false);
        zoomGroup.setPreferredSize(new Dimension(85, 84));
        zoomGroup.setLayout(new BorderLayout());
        zoomCenter.setOpaque(false);
        zoomCenter.setPreferredSize(new Dimension(300, 84));
        zoomCenter.setLayout(new BorderLayout());
        zoomButtons.setOpaque(false);
        zoomButtons.setPreferredSize(new Dimension(200, 100));
        // Same structure as the edit group: one row holding a three-row column, here filled by
        // zoom in, zoom out and the zoom menu button.
        zoomButtons.setLayout(new GridLayout(1, 0));
        zoomColumn.setOpaque(false);
        zoomColumn.setLayout(new GridLayout(3, 0));
        zoomInButton.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        zoomInButton.setText(resourceStrings[115]);
        zoomInButton.setBorder(null);
        zoomInButton.setBorderPainted(false);
        zoomInButton.setContentAreaFilled(false);
        zoomInButton.setEnabled(false);
        zoomInButton.setFocusPainted(false);
        zoomInButton.setHorizontalAlignment(SwingConstants.LEFT);
        zoomInButton.setMargin(new Insets(0, 0, 0, 0));
        zoomInButton.addActionListener(new RibbonZoomInButtonListener(this));
        zoomColumn.add(zoomInButton);
        zoomOutButton.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        zoomOutButton.setText(resourceStrings[68]);
        zoomOutButton.setBorder(null);
        zoomOutButton.setBorderPainted(false);
        zoomOutButton.setContentAreaFilled(false);
        zoomOutButton.setEnabled(false);
        zoomOutButton.setFocusPainted(false);
        zoomOutButton.setHorizontalAlignment(SwingConstants.LEFT);
        zoomOutButton.setMargin(new Insets(0, 0, 0, 0));
        zoomOutButton.addActionListener(new RibbonZoomOutButtonListener(this));
        zoomColumn.add(zoomOutButton);
        zoomMenuButton.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        zoomMenuButton.setText(resourceStrings[120]);
        zoomMenuButton.setBorder(null);
        zoomMenuButton.setBorderPainted(false);
        zoomMenuButton.setContentAreaFilled(false);
        zoomMenuButton.setEnabled(false);
        zoomMenuButton.setFocusPainted(false);
        zoomMenuButton.setHorizontalAlignment(SwingConstants.LEFT);
        zoomMenuButton.setMargin(new Insets(0, 0, 0, 0));
        zoomMenuButton.addActionListener(new RibbonZoomMenuButtonListener(this));
        zoomColumn.add(zoomMenuButton);
        zoomButtons.add(zoomColumn);
        zoomCenter.add(zoomButtons, BorderLayout.CENTER);
        zoomTitle.setFont(new Font(resourceStrings[124], Font.BOLD, 12));
        zoomTitle.setForeground(new Color(102, 109, 124));
        zoomTitle.setHorizontalAlignment(SwingConstants.CENTER);
        zoomTitle.setText(resourceStrings[116]);
        zoomTitle.setFocusable(false);
        zoomTitle.setHorizontalTextPosition(SwingConstants.CENTER);
        zoomCenter.add(zoomTitle, BorderLayout.SOUTH);
        this.zoomGroup.add(zoomCenter, BorderLayout.CENTER);
        zoomSeparator.setOrientation(SwingConstants.VERTICAL);
        zoomGroup.add(zoomSeparator, BorderLayout.EAST);
        this.add(zoomGroup, new AbsoluteConstraints(390, 0, 85, -1));
        detailGroup.setOpaque(false);
        detailGroup.setPreferredSize(new Dimension(285, 84));
        detailGroup.setLayout(new BorderLayout());
        detailCenter.setOpaque(false);
        detailCenter.setPreferredSize(new Dimension(300, 84));
        detailCenter.setLayout(new BorderLayout());
        detailControls.setMinimumSize(new Dimension(200, 100));
        detailControls.setOpaque(false);
        detailControls.setPreferredSize(new Dimension(200, 100));
        // Absolute positions: label at x 0 (40 wide), combo from x 40 to 210, arrow over the
        // combo's right end at x 193, hideDetailButton at x 216, and the two flat buttons in rows
        // below at y 25 and 46.
        detailControls.setLayout(new AbsoluteLayout());
        viewModeArrowButton.setBorder(null);
        viewModeArrowButton.setBorderPainted(false);
        viewModeArrowButton.setContentAreaFilled(false);
        viewModeArrowButton.setFocusable(false);
        viewModeArrowButton.setRequestFocusEnabled(false);
        viewModeArrowButton.addActionListener(new RibbonViewModeArrowListener(this));
        detailControls.add(viewModeArrowButton, new AbsoluteConstraints(193, 2, 15, 16));
        detailOnClickButton.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        detailOnClickButton.setText(resourceStrings[126]);
        detailOnClickButton.setBorder(null);
        detailOnClickButton.setBorderPainted(false);
        detailOnClickButton.setContentAreaFilled(false);
        detailOnClickButton.setEnabled(false);
        detailOnClickButton.setFocusPainted(false);
        detailOnClickButton.setHorizontalAlignment(SwingConstants.LEFT);
        detailOnClickButton.setMargin(new Insets(0, 0, 0, 0));
        // The constraint's width 200 overrides this preferred width of 110, while its -1 height
        // takes the preferred 20 px.
        detailOnClickButton.setPreferredSize(new Dimension(110, 20));
        detailOnClickButton.addActionListener(new RibbonDetailOnClickButtonListener(this));
        detailControls.add(detailOnClickButton, new AbsoluteConstraints(0, 25, 200, -1));
        refreshButton.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        refreshButton.setText(resourceStrings[76]);
        refreshButton.setBorder(null);
        refreshButton.setBorderPainted(false);
        refreshButton.setContentAreaFilled(false);
        refreshButton.setEnabled(false);
        refreshButton.setFocusPainted(false);
        refreshButton.setHorizontalAlignment(SwingConstants.LEFT);
        refreshButton.setMargin(new Insets(0, 0, 0, 0));
        refreshButton.setPreferredSize(new Dimension(110, 20));
        refreshButton.addActionListener(new RibbonRefreshButtonListener(this));
        detailControls.add(refreshButton, new AbsoluteConstraints(0, 46, 200, -1));
        viewModeCombo.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        // Placeholder three-entry model; loadButtonTexts replaces it with three localized entries
        // in the order onViewModeChanged expects.
        viewModeCombo.setModel(new DefaultComboBoxModel(new String[]{resourceStrings[125], resourceStrings[118], resourceStrings[112]}));
        viewModeCombo.setFocusable(false);
        viewModeCombo.addActionListener(new RibbonViewModeComboListener(this));
        detailControls.add(viewModeCombo, new AbsoluteConstraints(40, 0, 170, 22));
        hideDetailButton.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        hideDetailButton.setText(resourceStrings[90]);
        hideDetailButton.setEnabled(false);
        hideDetailButton.setFocusPainted(false);
        // Unlike the flat buttons it keeps its border and content fill, appearing as a normal push
        // button at (216, 0) with a 65 px constraint width; the locale branch in the constructor
        // re-adds it 80 px wide.
        hideDetailButton.setPreferredSize(new Dimension(73, 22));
        hideDetailButton.addActionListener(new RibbonHideDetailButtonListener(this));
        detailControls.add(hideDetailButton, new AbsoluteConstraints(216, 0, 65, -1));
        viewModeLabel.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        viewModeLabel.setText(resourceStrings[113]);
        viewModeLabel.setMaximumSize(new Dimension(36, 15));
        viewModeLabel.setPreferredSize(new Dimension(40, 15));
        detailControls.add(viewModeLabel, new AbsoluteConstraints(0, 2, 40, 20));
        detailCenter.add(detailControls, BorderLayout.CENTER);
        detailTitle.setFont(new Font(resourceStrings[124], Font.BOLD, 12));
        detailTitle.setForeground(new Color(102, 109, 124));
        detailTitle.setHorizontalAlignment(SwingConstants.CENTER);
        detailTitle.setText(resourceStrings[107]);
        detailTitle.setFocusable(false);
        detailTitle.setHorizontalTextPosition(SwingConstants.CENTER);
        detailCenter.add(detailTitle, BorderLayout.SOUTH);
        detailGroup.add(detailCenter, BorderLayout.CENTER);
        detailSeparator.setOrientation(SwingConstants.VERTICAL);
        detailGroup.add(detailSeparator, BorderLayout.EAST);
        this.add(detailGroup, new AbsoluteConstraints(490, 210, 285, -1));
        selectionGroup.setOpaque(false);
        selectionGroup.setPreferredSize(new Dimension(140, 84));
        selectionGroup.setLayout(new BorderLayout());
        selectionCenter.setOpaque(false);
        selectionCenter.setPreferredSize(new Dimension(300, 84));
        selectionCenter.setLayout(new BorderLayout());
        selectionRows.setOpaque(false);
        // Three rows with only two added, so the radio rows take the top two thirds and the last
        // cell stays empty.
        selectionRows.setLayout(new GridLayout(3, 0));
        selectionRow1.setOpaque(false);
        selectionRow1.setLayout(new GridLayout(1, 0));
        selectionRow1Panel.setMinimumSize(new Dimension(107, 71));
        selectionRow1Panel.setOpaque(false);
        selectionRow1Panel.setPreferredSize(new Dimension(100, 27));
        // Radio and its text button sit side by side with no gaps so the button reads as the
        // radio's label; onLinkedSelectionToggled accepts either of them as the event source.
        selectionRow1Panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.linkedSelectionRadio.setEnabled(false);
        this.linkedSelectionRadio.setOpaque(false);
        this.linkedSelectionRadio.addActionListener(new RibbonLinkedSelectionRadioListener(this));
        selectionRow1Panel.add(this.linkedSelectionRadio);
        linkedSelectionButton.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        linkedSelectionButton.setText(resourceStrings[79]);
        linkedSelectionButton.setBorder(null);
        linkedSelectionButton.setBorderPainted(false);
        linkedSelectionButton.setContentAreaFilled(false);
        linkedSelectionButton.setEnabled(false);
        linkedSelectionButton.setFocusPainted(false);
        linkedSelectionButton.setHorizontalAlignment(SwingConstants.LEFT);
        linkedSelectionButton.setMargin(new Insets(0, 0, 0, 0));
        linkedSelectionButton.addActionListener(new RibbonLinkedSelectionButtonListener(this));
        selectionRow1Panel.add(linkedSelectionButton);
        selectionRow1.add(selectionRow1Panel);
        selectionRows.add(selectionRow1);
        selectionRow2.setOpaque(false);
        selectionRow2.setLayout(new GridLayout(1, 0));
        selectionRow2Panel.setMinimumSize(new Dimension(107, 71));
        selectionRow2Panel.setOpaque(false);
        selectionRow2Panel.setPreferredSize(new Dimension(100, 27));
        selectionRow2Panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.unlinkedSelectionRadio.setEnabled(false);
        this.unlinkedSelectionRadio.setOpaque(false);
        this.unlinkedSelectionRadio.addActionListener(new RibbonUnlinkedSelectionRadioListener(this));
        selectionRow2Panel.add(this.unlinkedSelectionRadio);
        unlinkedSelectionButton.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        unlinkedSelectionButton.setText(resourceStrings[101]);
        unlinkedSelectionButton.setBorder(null);
        unlinkedSelectionButton.setBorderPainted(false);
        unlinkedSelectionButton.setContentAreaFilled(false);
        unlinkedSelectionButton.setEnabled(false);
        unlinkedSelectionButton.setFocusPainted(false);
        unlinkedSelectionButton.setHorizontalAlignment(SwingConstants.LEFT);
        unlinkedSelectionButton.setMargin(new Insets(0, 0, 0, 0));
        unlinkedSelectionButton.addActionListener(new RibbonUnlinkedSelectionButtonListener(this));
        selectionRow2Panel.add(unlinkedSelectionButton);
        selectionRow2.add(selectionRow2Panel);
        selectionRows.add(selectionRow2);
        // Rows go to NORTH, so they keep their preferred height at the top instead of stretching
        // down toward the title.
        selectionCenter.add(selectionRows, BorderLayout.NORTH);
        selectionTitle.setFont(new Font(resourceStrings[124], Font.BOLD, 12));
        selectionTitle.setForeground(new Color(102, 109, 124));
        selectionTitle.setHorizontalAlignment(SwingConstants.CENTER);
        selectionTitle.setText(resourceStrings[102]);
        selectionTitle.setFocusable(false);
        selectionTitle.setHorizontalTextPosition(SwingConstants.CENTER);
        selectionCenter.add(selectionTitle, BorderLayout.SOUTH);
        selectionGroup.add(selectionCenter, BorderLayout.CENTER);
        selectionSeparator.setOrientation(SwingConstants.VERTICAL);
        selectionGroup.add(selectionSeparator, BorderLayout.EAST);
        this.add(selectionGroup, new AbsoluteConstraints(840, 0, 140, -1));
        filterGroup.setMinimumSize(new Dimension(350, 95));
        filterGroup.setOpaque(false);
        filterGroup.setPreferredSize(new Dimension(400, 84));
        filterGroup.setLayout(new BorderLayout());
        filterCenter.setOpaque(false);
        filterCenter.setPreferredSize(new Dimension(300, 84));
        filterCenter.setLayout(new BorderLayout());
        filterTitle.setFont(new Font(resourceStrings[124], Font.BOLD, 12));
        filterTitle.setForeground(new Color(102, 109, 124));
        filterTitle.setHorizontalAlignment(SwingConstants.CENTER);
        filterTitle.setText(resourceStrings[108]);
        filterTitle.setFocusable(false);
        filterTitle.setHorizontalTextPosition(SwingConstants.CENTER);
        filterCenter.add(filterTitle, BorderLayout.SOUTH);
        filterControls.setOpaque(false);
        // Label and combo pairs on a fixed grid: status and type on the left at x 5 and 45, level
        // and resource on the right at x 195 and 252, date across the bottom row with the checkbox
        // at x 270; rows start at y 0, 24 and 48. Each arrow sits 2 px below its combo's top just
        // inside its right end, e.g. status combo 45..185 with its arrow at 168..183.
        filterControls.setLayout(new AbsoluteLayout());
        statusArrowButton.setBorder(null);
        statusArrowButton.setBorderPainted(false);
        statusArrowButton.setContentAreaFilled(false);
        statusArrowButton.setFocusable(false);
        statusArrowButton.setRequestFocusEnabled(false);
        statusArrowButton.addActionListener(new RibbonStatusArrowListener(this));
        filterControls.add(statusArrowButton, new AbsoluteConstraints(168, 2, 15, 16));
        typeArrowButton.setBorder(null);
        typeArrowButton.setBorderPainted(false);
        typeArrowButton.setContentAreaFilled(false);
        typeArrowButton.setFocusable(false);
        typeArrowButton.setRequestFocusEnabled(false);
        typeArrowButton.addActionListener(new RibbonTypeArrowListener(this));
        filterControls.add(typeArrowButton, new AbsoluteConstraints(168, 26, 15, 16));
        dateArrowButton.setBorder(null);
        dateArrowButton.setBorderPainted(false);
        dateArrowButton.setContentAreaFilled(false);
        dateArrowButton.setFocusable(false);
        dateArrowButton.setRequestFocusEnabled(false);
        dateArrowButton.addActionListener(new RibbonDateArrowListener(this));
        filterControls.add(dateArrowButton, new AbsoluteConstraints(227, 50, 15, 16));
        levelArrowButton.setBorder(null);
        levelArrowButton.setBorderPainted(false);
        levelArrowButton.setContentAreaFilled(false);
        levelArrowButton.setFocusable(false);
        levelArrowButton.setRequestFocusEnabled(false);
        levelArrowButton.addActionListener(new RibbonLevelArrowListener(this));
        filterControls.add(levelArrowButton, new AbsoluteConstraints(375, 2, 15, 16));
        resourceArrowButton.setBorder(null);
        resourceArrowButton.setBorderPainted(false);
        resourceArrowButton.setContentAreaFilled(false);
        resourceArrowButton.setFocusable(false);
        resourceArrowButton.setRequestFocusEnabled(false);
        resourceArrowButton.addActionListener(new RibbonResourceArrowListener(this));
        filterControls.add(resourceArrowButton, new AbsoluteConstraints(375, 26, 15, 16));
        dateCombo.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        // Placeholder model; loadButtonTexts replaces it with thirteen localized entries.
        dateCombo.setModel(new DefaultComboBoxModel(new String[]{resourceStrings[62], resourceStrings[80], resourceStrings[98], resourceStrings[71], resourceStrings[81], resourceStrings[111], resourceStrings[91], resourceStrings[78], resourceStrings[66], resourceStrings[75], resourceStrings[122], resourceStrings[110], resourceStrings[84], "", ""}));
        dateCombo.setEnabled(false);
        dateCombo.setFocusable(false);
        dateCombo.setMinimumSize(new Dimension(126, 20));
        // Clearing the preferred size lets the combo compute one from its items again; here the
        // absolute constraint supplies both width and height anyway.
        dateCombo.setPreferredSize(null);
        dateCombo.addActionListener(new RibbonDateComboListener(this));
        filterControls.add(dateCombo, new AbsoluteConstraints(45, 48, 200, 22));
        dateLabel.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        dateLabel.setText(resourceStrings[92]);
        dateLabel.setEnabled(false);
        dateLabel.setPreferredSize(new Dimension(40, 15));
        filterControls.add(dateLabel, new AbsoluteConstraints(5, 48, -1, 20));
        resourceLabel.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        resourceLabel.setText(resourceStrings[121]);
        resourceLabel.setEnabled(false);
        resourceLabel.setMaximumSize(new Dimension(36, 15));
        resourceLabel.setPreferredSize(new Dimension(60, 15));
        filterControls.add(resourceLabel, new AbsoluteConstraints(195, 24, 53, 20));
        resourceCombo.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        resourceCombo.setModel(new DefaultComboBoxModel(new String[]{resourceStrings[62]}));
        resourceCombo.setEnabled(false);
        resourceCombo.setFocusable(false);
        resourceCombo.setMinimumSize(new Dimension(126, 20));
        resourceCombo.addActionListener(new RibbonResourceComboListener(this));
        filterControls.add(resourceCombo, new AbsoluteConstraints(252, 24, 140, 22));
        levelLabel.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        levelLabel.setText(resourceStrings[104]);
        levelLabel.setEnabled(false);
        levelLabel.setMaximumSize(new Dimension(36, 15));
        levelLabel.setPreferredSize(new Dimension(40, 15));
        filterControls.add(levelLabel, new AbsoluteConstraints(195, 0, -1, 20));
        levelCombo.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        levelCombo.setModel(new DefaultComboBoxModel(new String[]{resourceStrings[62], resourceStrings[106], "", ""}));
        levelCombo.setEnabled(false);
        levelCombo.setFocusable(false);
        levelCombo.setMinimumSize(new Dimension(126, 20));
        levelCombo.setPreferredSize(null);
        levelCombo.addActionListener(new RibbonLevelComboListener(this));
        filterControls.add(levelCombo, new AbsoluteConstraints(252, 0, 140, 22));
        statusCombo.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        statusCombo.setModel(new DefaultComboBoxModel(new String[]{resourceStrings[62], resourceStrings[64], resourceStrings[82], resourceStrings[95], resourceStrings[117], resourceStrings[123], resourceStrings[114], resourceStrings[87]}));
        statusCombo.setEnabled(false);
        statusCombo.setFocusable(false);
        statusCombo.setMinimumSize(new Dimension(126, 20));
        statusCombo.setPreferredSize(null);
        statusCombo.addActionListener(new RibbonStatusComboListener(this));
        filterControls.add(statusCombo, new AbsoluteConstraints(45, 0, 140, 22));
        statusLabel.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        statusLabel.setText(resourceStrings[94]);
        statusLabel.setEnabled(false);
        statusLabel.setMaximumSize(new Dimension(36, 15));
        statusLabel.setPreferredSize(new Dimension(40, 15));
        filterControls.add(statusLabel, new AbsoluteConstraints(5, 0, -1, 20));
        typeCombo.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        typeCombo.setModel(new DefaultComboBoxModel(new String[]{resourceStrings[62], resourceStrings[103], resourceStrings[89], resourceStrings[97], resourceStrings[72]}));
        typeCombo.setEnabled(false);
        typeCombo.setFocusable(false);
        typeCombo.setMinimumSize(new Dimension(126, 20));
        typeCombo.setPreferredSize(null);
        typeCombo.addActionListener(new RibbonTypeComboListener(this));
        filterControls.add(typeCombo, new AbsoluteConstraints(45, 24, 140, 22));
        typeLabel.setFont(new Font(resourceStrings[124], Font.PLAIN, 12));
        typeLabel.setText(resourceStrings[100]);
        typeLabel.setEnabled(false);
        typeLabel.setPreferredSize(new Dimension(40, 15));
        filterControls.add(typeLabel, new AbsoluteConstraints(5, 24, -1, 20));
        filterCheckBox.setText(resourceStrings[99]);
        filterCheckBox.setEnabled(false);
        filterCheckBox.setFocusPainted(false);
        filterCheckBox.setOpaque(false);
        filterCheckBox.addActionListener(new FilterCheckBoxListener(this));
        filterControls.add(filterCheckBox, new AbsoluteConstraints(270, 50, 90, -1));
        filterCenter.add(filterControls, BorderLayout.CENTER);
        this.filterGroup.add(filterCenter, BorderLayout.CENTER);
        filterSeparator.setOrientation(SwingConstants.VERTICAL);
        filterGroup.add(filterSeparator, BorderLayout.EAST);
        this.add(filterGroup, new AbsoluteConstraints(990, 170, 400, 90));
    }

    /**
     * Passes the event unchanged to the menu's refresh handler, so the ribbon and the menu run the
     * same code.
     */
    private void onRefreshClicked(ActionEvent evt) {
        AppState.getMenus().handleRefresh(evt);
    }

    /**
     * Identifies the clicked button by comparing the event source and maps it to an action: page 0
     * for home, 11 timeline, 1 print preview, 2 resources, 3 grid, 4 list, 9 chart; graph is
     * forwarded to the ribbon frame and the zoom buttons call its zoom. With alternateFlow off the
     * first matching branch returns. A source matching none of these buttons, tabsButton included,
     * does nothing.
     */
    private void onToolbarClicked(ActionEvent evt) {
        boolean alternate = BasePanel.alternateFlow;
        if (evt.getSource().equals(this.homeButton)) {
            AppState.showPage(0, null);
            if (!alternate) {
                return;
            }
        }
        if (evt.getSource().equals(this.timelineButton)) {
            AppState.showPage(11, null);
            if (!alternate) {
                return;
            }
        }
        if (evt.getSource().equals(this.graphButton)) {
            JFrameRibbonTest.ribbonFrame.forwardAction(evt);
            if (!alternate) {
                return;
            }
        }
        if (evt.getSource().equals(this.printPreviewButton)) {
            AppState.showPage(1, null);
            if (!alternate) {
                return;
            }
        }
        if (evt.getSource().equals(this.resourcesButton)) {
            AppState.showPage(2, null);
            if (!alternate) {
                return;
            }
        }
        if (evt.getSource().equals(this.gridButton)) {
            AppState.showPage(3, null);
            if (!alternate) {
                return;
            }
        }
        if (evt.getSource().equals(this.listButton)) {
            AppState.showPage(4, null);
            if (!alternate) {
                return;
            }
        }
        if (evt.getSource().equals(this.chartButton)) {
            AppState.showPage(9, null);
            if (!alternate) {
                return;
            }
        }
        if (evt.getSource().equals(this.zoomMenuButton)) {
            // Screen position of the button's top-left moved down by height - 1, so the popup
            // opens on the button's bottom pixel row: a button at screen y 100 and 24 high gives y
            // 123. getLocationOnScreen requires the button to be showing, which holds during a
            // click.
            Point point = ((JButton)evt.getSource()).getLocationOnScreen();
            point.y += ((JButton)evt.getSource()).getHeight() - 1;
            ((RibbonPopupButton)zoomPopup.popupButton).showPopup(point);
            if (!alternate) {
                return;
            }
        }
        if (evt.getSource().equals(this.zoomInButton)) {
            JFrameRibbonTest.ribbonFrame.zoom(true);
            if (!alternate) {
                return;
            }
        }
        if (evt.getSource().equals(this.zoomOutButton)) {
            JFrameRibbonTest.ribbonFrame.zoom(false);
        }
    }

    private void onDetailOnClickToggled(ActionEvent evt) {
        AppState.getMenus().toggleDetailOnClick(evt);
    }

    /**
     * Keeps three views of one mode in step: the radio pair, the menu's two selection items, and
     * the menu item's action, which is run with the ribbon's event. A source equal to the linked
     * radio or its text button applies linked mode; with alternateFlow off, any other source
     * applies unlinked mode. The radio is set explicitly because clicking the text button does not
     * select it; the ButtonGroup then clears the other radio.
     */
    private void onLinkedSelectionToggled(ActionEvent evt) {
        if (evt.getSource().equals(this.linkedSelectionRadio) || evt.getSource().equals(this.linkedSelectionButton)) {
            if (!this.linkedSelectionRadio.isSelected()) {
                this.linkedSelectionRadio.setSelected(true);
            }
            // Clearing the opposite item first leaves exactly one of the two menu items selected
            // when the action runs.
            AppState.getMenus().unlinkedSelectionItem.setSelected(false);
            AppState.getMenus().linkedSelectionItem.setSelected(true);
            AppState.getMenus().linkedSelectionItem.getAction().actionPerformed(evt);
            if (!BasePanel.alternateFlow) {
                return;
            }
        }
        // Reached for unlinked requests; mirrors the linked branch with the roles of the radios
        // and menu items swapped.
        if (!this.unlinkedSelectionRadio.isSelected()) {
            this.unlinkedSelectionRadio.setSelected(true);
        }
        AppState.getMenus().linkedSelectionItem.setSelected(false);
        AppState.getMenus().unlinkedSelectionItem.setSelected(true);
        AppState.getMenus().unlinkedSelectionItem.getAction().actionPerformed(evt);
    }

    /**
     * Maps the view-mode combo's index to ActivityDetailPanel: 0 resource-predecessor, 1
     * critical-predecessor, 2 successor-predecessor. An index of -1 (nothing selected) or above 2
     * leaves the mode unchanged.
     */
    private void onViewModeChanged(ActionEvent evt) {
        boolean alternate = BasePanel.alternateFlow;
        // The cast assumes the event comes from a JComboBox, which holds for viewModeCombo.
        int selectedIndex = ((JComboBox)evt.getSource()).getSelectedIndex();
        if (selectedIndex == 0) {
            ActivityDetailPanel.setViewMode(ViewMode.RESOURCE_PREDECESSOR);
            if (!alternate) {
                return;
            }
        }
        if (selectedIndex == 1) {
            ActivityDetailPanel.setViewMode(ViewMode.CRITICAL_PREDECESSOR);
            if (!alternate) {
                return;
            }
        }
        if (selectedIndex == 2) {
            ActivityDetailPanel.setViewMode(ViewMode.SUCCESSOR_PREDECESSOR);
        }
    }

    private void onHideDetailClicked(ActionEvent evt) {
        AppState.getMenus().hideBottomPanel(evt);
    }

    /**
     * Rebuilds resourceCombo from another combo's items: table slot 62 first, then the source's
     * items from index 1 upward, so each index here matches the same index in the source. Example:
     * a source with four items yields four entries here, and index 2 here corresponds to the
     * source's index 2. An empty or one-item source leaves only the leading entry. With
     * alternateFlow off the selection is reset to index 0 at the end.
     */
    public void copyResourceItems(JComboBox combo) {
        boolean alternate = BasePanel.alternateFlow;
        resourceCombo.removeAllItems();
        resourceCombo.addItem(resourceStrings[62]);
        // The source's count is read once before copying, so the loop bound does not change while
        // items are added here.
        int itemCount = combo.getItemCount();
        int index = 1;
        while (index < itemCount) {
            resourceCombo.addItem(combo.getItemAt(index));
            index++;
            if (alternate) {
                return;
            }
        }

        resourceCombo.setSelectedIndex(0);
    }

    /**
     * Forwards a ribbon filter selection to the matching combo of the current page's filter bar by
     * index, so both combos must list the same items in the same order. Nothing happens while
     * FilterSync.isBusy() is true, when there is no current page or top component, or when the top
     * is not a TaskListTab. Example: choosing index 3 in statusCombo selects index 3 in the bar's
     * status combo.
     */
    private void onFilterComboChanged(ActionEvent evt) {
        if (FilterSync.isBusy()) {
            return;
        }
        Object projectAware = AppState.currentPage == null ? null : AppState.currentPage.getTop();
        if (projectAware == null) {
            return;
        }
        if (projectAware instanceof TaskListTab) {
            TaskListTab appCont = (TaskListTab) projectAware;
            JComboBox comboBox = null;
            int selectedIndex = 0;
            // Events from anything other than a JComboBox, such as the checkbox event passed on by
            // onCheckBoxToggled, leave comboBox null.
            if (evt.getSource() instanceof JComboBox) {
                comboBox = (JComboBox) evt.getSource();
                selectedIndex = comboBox.getSelectedIndex();
            }
            JComboBox targetCombo = null;
            // Without a ribbon combo as source, the bar's level combo is set to its own current
            // index; JComboBox still notifies that combo's action listeners for an unchanged
            // selection.
            if (comboBox == null) {
                targetCombo = appCont.getFilterBar().getLevelCombo(true);
                selectedIndex = targetCombo.getSelectedIndex();
            } else if (comboBox.equals(typeCombo)) {
                targetCombo = appCont.getFilterBar().getTypeCombo(true);
            } else if (comboBox.equals(levelCombo)) {
                targetCombo = appCont.getFilterBar().getLevelCombo(true);
            } else if (comboBox.equals(dateCombo)) {
                targetCombo = appCont.getFilterBar().getDateCombo(true);
            } else if (comboBox.equals(resourceCombo)) {
                targetCombo = appCont.getFilterBar().getResourceCombo(true);
            } else if (comboBox.equals(statusCombo)) {
                targetCombo = appCont.getFilterBar().getStatusCombo(true);
            } else {
                return;
            }
            // An index the target does not have makes setSelectedIndex throw
            // IllegalArgumentException; e.g. statusCombo has eight entries here, so the bar's
            // status combo needs at least as many.
            targetCombo.setSelectedIndex(selectedIndex);
        }
    }

    /**
     * Runs the menu's select-all or copy action with the ribbon's event, so both entry points
     * share one implementation; with alternateFlow off select-all returns before the copy test,
     * and other sources are ignored.
     */
    private void onEditClicked(ActionEvent evt) {
        if (evt.getSource().equals(this.selectAllButton)) {
            AppState.getMenus().selectAllItem.getAction().actionPerformed(evt);
            if (!BasePanel.alternateFlow) {
                return;
            }
        }
        if (evt.getSource().equals(this.copyButton)) {
            AppState.getMenus().copyItem.getAction().actionPerformed(evt);
        }
    }

    /**
     * Prepares the tab gallery's popup first, then opens it just below the clicked button using
     * the same height - 1 offset as the zoom menu. The cast assumes the source is a JButton.
     */
    private void onMenuButtonClicked(ActionEvent evt) {
        tabGallery.preparePopup();
        Point point = ((JButton)evt.getSource()).getLocationOnScreen();
        point.y += ((JButton)evt.getSource()).getHeight() - 1;
        ((RibbonPopupButton)tabGallery.popupButton).showPopup(point);
    }

    /**
     * Works as a toggle for the type arrow button: a visible popup is closed and the method
     * returns when alternateFlow is off, otherwise the popup is opened.
     */
    private void toggleTypeComboPopup(ActionEvent evt) {
        if (this.typeCombo.isPopupVisible()) {
            this.typeCombo.setPopupVisible(false);
            if (!BasePanel.alternateFlow) {
                return;
            }
        }
        this.typeCombo.setPopupVisible(true);
    }

    /**
     * Same toggle as for the type combo, applied to the level combo's popup.
     */
    private void toggleLevelComboPopup(ActionEvent evt) {
        if (this.levelCombo.isPopupVisible()) {
            this.levelCombo.setPopupVisible(false);
            if (!BasePanel.alternateFlow) {
                return;
            }
        }
        this.levelCombo.setPopupVisible(true);
    }

    /**
     * Same toggle applied to the date combo's popup.
     */
    private void toggleDateComboPopup(ActionEvent evt) {
        if (this.dateCombo.isPopupVisible()) {
            this.dateCombo.setPopupVisible(false);
            if (!BasePanel.alternateFlow) {
                return;
            }
        }
        this.dateCombo.setPopupVisible(true);
    }

    /**
     * Same toggle applied to the status combo's popup.
     */
    private void toggleStatusComboPopup(ActionEvent evt) {
        if (this.statusCombo.isPopupVisible()) {
            this.statusCombo.setPopupVisible(false);
            if (!BasePanel.alternateFlow) {
                return;
            }
        }
        this.statusCombo.setPopupVisible(true);
    }

    /**
     * Same toggle applied to the resource combo's popup.
     */
    private void toggleResourceComboPopup(ActionEvent evt) {
        if (this.resourceCombo.isPopupVisible()) {
            this.resourceCombo.setPopupVisible(false);
            if (!BasePanel.alternateFlow) {
                return;
            }
        }
        this.resourceCombo.setPopupVisible(true);
    }

    /**
     * Same toggle applied to the view-mode combo in the detail group.
     */
    private void toggleViewModeComboPopup(ActionEvent evt) {
        if (this.viewModeCombo.isPopupVisible()) {
            this.viewModeCombo.setPopupVisible(false);
            if (!BasePanel.alternateFlow) {
                return;
            }
        }
        this.viewModeCombo.setPopupVisible(true);
    }

    /**
     * Sets the current task list's filter-bar lock to the checkbox state, then calls
     * onFilterComboChanged with the checkbox event, which, having no combo as source, re-selects
     * the bar's level combo. No page, no top component, or a top other than TaskListTab does
     * nothing. The FilterSync check happens only inside the second call, after the lock has
     * already been set.
     */
    private void onCheckBoxToggled(ActionEvent evt) {
        Object projectAware = AppState.currentPage == null ? null : AppState.currentPage.getTop();
        if (projectAware == null) {
            return;
        }
        if (projectAware instanceof TaskListTab) {
            TaskListTab appCont = (TaskListTab) projectAware;
            appCont.getFilterBar().setLocked(this.filterCheckBox.isSelected());
            onFilterComboChanged(evt);
        }
    }

    // entry points used by the listener classes of this package
    static void dispatchToolbarClicked(SpreadsheetRibbonPanel panel, ActionEvent event) {
        panel.onToolbarClicked(event);
    }

    static void dispatchMenuButtonClicked(SpreadsheetRibbonPanel panel, ActionEvent event) {
        panel.onMenuButtonClicked(event);
    }

    static void dispatchEditClicked(SpreadsheetRibbonPanel panel, ActionEvent event) {
        panel.onEditClicked(event);
    }

    static void dispatchViewModeComboPopup(SpreadsheetRibbonPanel panel, ActionEvent event) {
        panel.toggleViewModeComboPopup(event);
    }

    static void dispatchDetailOnClickToggled(SpreadsheetRibbonPanel panel, ActionEvent event) {
        panel.onDetailOnClickToggled(event);
    }

    static void dispatchRefreshClicked(SpreadsheetRibbonPanel panel, ActionEvent event) {
        panel.onRefreshClicked(event);
    }

    static void dispatchViewModeChanged(SpreadsheetRibbonPanel panel, ActionEvent event) {
        panel.onViewModeChanged(event);
    }

    static void dispatchHideDetailClicked(SpreadsheetRibbonPanel panel, ActionEvent event) {
        panel.onHideDetailClicked(event);
    }

    static void dispatchLinkedSelectionToggled(SpreadsheetRibbonPanel panel, ActionEvent event) {
        panel.onLinkedSelectionToggled(event);
    }

    static void dispatchTypeComboPopup(SpreadsheetRibbonPanel panel, ActionEvent event) {
        panel.toggleTypeComboPopup(event);
    }

    static void dispatchLevelComboPopup(SpreadsheetRibbonPanel panel, ActionEvent event) {
        panel.toggleLevelComboPopup(event);
    }

    static void dispatchDateComboPopup(SpreadsheetRibbonPanel panel, ActionEvent event) {
        panel.toggleDateComboPopup(event);
    }

    static void dispatchStatusComboPopup(SpreadsheetRibbonPanel panel, ActionEvent event) {
        panel.toggleStatusComboPopup(event);
    }

    static void dispatchResourceComboPopup(SpreadsheetRibbonPanel panel, ActionEvent event) {
        panel.toggleResourceComboPopup(event);
    }

    /**
     * onFilterComboChanged tells the five filter combos apart by the event source, so one entry
     * point serves any of them.
     */
    static void dispatchFilterComboChanged(SpreadsheetRibbonPanel panel, ActionEvent event) {
        panel.onFilterComboChanged(event);
    }

    /**
     * Goes through onCheckBoxToggled, which sets the lock before forwarding to
     * onFilterComboChanged.
     */
    static void dispatchCheckBoxToggled(SpreadsheetRibbonPanel panel, ActionEvent event) {
        panel.onCheckBoxToggled(event);
    }
}
