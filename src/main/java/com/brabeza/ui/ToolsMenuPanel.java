/*
 * Builds the panel of page buttons for the ribbon's tools menu: six flat buttons stacked 30 pixels
 * apart in an absolute layout, with labels looked up through LocalText. Each button's listener
 * calls a static relay here, the relay calls the matching private show method, and that method
 * runs the action of the page's item from AppState.getMenus(). The constructor builds the
 * components, sets the labels and then picks one font size for the whole panel. refresh widens the
 * panel to fit the longest label.
 */
package com.brabeza.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class ToolsMenuPanel extends BasePanel {
    private JButton graphPageButton;
    private JButton timelinePageButton;
    public JButton listPageButton;
    public JButton gridPageButton;
    private JButton chartPageButton;
    public JButton taskPageButton;
    private JSeparator middleSeparator;
    private JSeparator topSeparator;
    private JSeparator bottomSeparator;
    /**
     * Filled by the static block. updateLabels uses entry 9 as a prefix and entries 10 to 15 as
     * LocalText keys. initComponents uses entry 2 as the font name and entries 3 to 8 as first
     * texts, and the constructor compares the text for key 0 with entry 1.
     */
    private static final String[] varstrs;

    /**
     * Replaces each text set in initComponents, so it must run after that method. Each label is
     * entry 9 followed by the local text of one key, e.g. key 12 for the chart button and key 10
     * for the graph button.
     */
    private void updateLabels() {
        chartPageButton.setText(varstrs[9] + LocalText
                .getText(varstrs[12]));
        listPageButton.setText(varstrs[9] + LocalText
                .getText(varstrs[11]));
        gridPageButton.setText(varstrs[9] + LocalText
                .getText(varstrs[14]));
        taskPageButton.setText(varstrs[9] + LocalText
                .getText(varstrs[15]));
        timelinePageButton.setText(varstrs[9] + LocalText
                .getText(varstrs[13]));
        graphPageButton.setText(varstrs[9] + LocalText
                .getText(varstrs[10]));
    }

    public ToolsMenuPanel() {
        super();
        // Read once; debug mode affects both the Mac test and the launch mode branch below.
        boolean flag = BasePanel.debugMode;
        this.initComponents();
        this.updateLabels();

        // Traced cases: Mac without debug gives 12, and Mac in debug falls through to the else
        // branch. Launch mode 1 gives 12, or 16 in debug, and any other launch mode gives 16.
        int fontSize = 16;
        if (Environment.isMac() && !flag)
                fontSize = 12;

            else {
                if (Environment.getLaunchMode() == 1) {
                    fontSize = 12;
                    if (flag) {
                        fontSize = 16;
                    }
                } else {
                    fontSize = 16;
                }
            }

        // Overrides every case above: whenever the local text for key 0 differs from entry 1, the
        // size becomes 12.
        if (!LocalText.getText(varstrs[0])
                .equals(varstrs[1])) {
            fontSize = 12;
        }

        // Runs after initComponents, so this size replaces the 14 point fonts set on each button
        // there.
        JFrameRibbonTest.applyFontSize(this, fontSize);
    }

    public void refresh()
    {
        // as wide as the widest label (at least 250), like the file popup
        int width = 250;
        // Each label gets 50 pixels of padding; e.g. a 230 pixel label gives 280, while labels
        // under 200 pixels keep the 250 minimum.
        for (JButton button : new JButton[] {chartPageButton, listPageButton, gridPageButton, taskPageButton, timelinePageButton, graphPageButton}) {
            width = Math.max(width, getFontMetrics(button.getFont()).stringWidth(button.getText()) + 50);
        }
        // Only the width changes; the height stays at the current preferred height, 180 as set in
        // initComponents.
        setPreferredSize(new Dimension(width, getPreferredSize().height));
    }

    /**
     * Creates all nine components before configuring any of them, then places each at fixed
     * coordinates. AbsoluteLayout uses the size given in each constraint and falls back to the
     * preferred size only where a constraint gives -1.
     */
    private void initComponents() {
        chartPageButton = new FlatButton();
        topSeparator = new JSeparator();
        listPageButton = new FlatButton();
        gridPageButton = new FlatButton();
        taskPageButton = new FlatButton();
        middleSeparator = new JSeparator();
        timelinePageButton = new FlatButton();
        graphPageButton = new FlatButton();
        bottomSeparator = new JSeparator();
        // The six 30 pixel rows fill the 180 pixel preferred height. The panel is not opaque, so
        // whatever lies behind it shows through.
        this.setMaximumSize(new Dimension(57, 26));
        this.setMinimumSize(new Dimension(57, 26));
        this.setOpaque(false);
        this.setPreferredSize(new Dimension(250, 180));
        this.setLayout(new AbsoluteLayout());
        // Every button gets the same plain 14 point font named by entry 2, no border, fill or
        // focus painting, and left-aligned text with no margin, so the buttons read as menu rows.
        this.chartPageButton.setFont(new Font(varstrs[2], Font.PLAIN, 14));
        // Temporary text; updateLabels replaces it in the constructor.
        this.chartPageButton.setText(varstrs[8]);
        this.chartPageButton.setBorderPainted(false);
        this.chartPageButton.setContentAreaFilled(false);
        this.chartPageButton.setFocusPainted(false);
        this.chartPageButton.setFocusable(false);
        this.chartPageButton.setHorizontalAlignment(SwingConstants.LEFT);
        this.chartPageButton.setMargin(new Insets(0, 0, 0, 0));
        // The listener is a separate class, so it reaches the private showChartPage through the
        // package-level static relay.
        this.chartPageButton.addActionListener(new ToolsChartPageListener(this));
        // The rows start at y -2 for chart, then 30, 60, 90, 120 and 150 for list, grid, task,
        // timeline and graph. A width of 930 is wider than the panel, so each row spans the
        // panel's full width.
        this.add(this.chartPageButton,
                new AbsoluteConstraints(0, -2, 930, 30));
        this.add(this.topSeparator,
                new AbsoluteConstraints(0, 60, 930, 10));
        this.listPageButton.setFont(new Font(varstrs[2], Font.PLAIN, 14));
        this.listPageButton.setText(varstrs[6]);
        this.listPageButton.setBorderPainted(false);
        this.listPageButton.setContentAreaFilled(false);
        this.listPageButton.setFocusPainted(false);
        this.listPageButton.setFocusable(false);
        this.listPageButton.setHorizontalAlignment(SwingConstants.LEFT);
        this.listPageButton.setMargin(new Insets(0, 0, 0, 0));
        // These sizes do not affect placement here, because each constraint gives an explicit 930
        // by 30 size.
        this.listPageButton.setMaximumSize(new Dimension(57, 26));
        this.listPageButton.setMinimumSize(new Dimension(57, 26));
        this.listPageButton.setPreferredSize(new Dimension(57, 26));
        this.listPageButton.addActionListener(new ToolsListPageListener(this));
        this.add(this.listPageButton,
                new AbsoluteConstraints(0, 30, 930, 30));
        this.gridPageButton.setFont(new Font(varstrs[2], Font.PLAIN, 14));
        this.gridPageButton.setText(varstrs[3]);
        this.gridPageButton.setBorderPainted(false);
        this.gridPageButton.setContentAreaFilled(false);
        this.gridPageButton.setFocusPainted(false);
        this.gridPageButton.setFocusable(false);
        this.gridPageButton.setHorizontalAlignment(SwingConstants.LEFT);
        this.gridPageButton.setMargin(new Insets(0, 0, 0, 0));
        this.gridPageButton.setMaximumSize(new Dimension(57, 26));
        this.gridPageButton.setMinimumSize(new Dimension(57, 26));
        this.gridPageButton.setPreferredSize(new Dimension(57, 26));
        this.gridPageButton.addActionListener(new ToolsGridPageListener(this));
        this.add(this.gridPageButton,
                new AbsoluteConstraints(0, 60, 930, 30));
        this.taskPageButton.setFont(new Font(varstrs[2], Font.PLAIN, 14));
        this.taskPageButton.setText(varstrs[4]);
        // With an empty command, the event passed on to the page action reports "" instead of the
        // button text; the timeline and graph buttons are set up the same way.
        this.taskPageButton.setActionCommand("");
        this.taskPageButton.setBorderPainted(false);
        this.taskPageButton.setContentAreaFilled(false);
        this.taskPageButton.setFocusPainted(false);
        this.taskPageButton.setFocusable(false);
        this.taskPageButton.setHorizontalAlignment(SwingConstants.LEFT);
        this.taskPageButton.setMargin(new Insets(0, 0, 0, 0));
        this.taskPageButton.setMaximumSize(new Dimension(57, 26));
        this.taskPageButton.setMinimumSize(new Dimension(57, 26));
        this.taskPageButton.setPreferredSize(new Dimension(57, 26));
        this.taskPageButton.addActionListener(new ToolsTaskPageListener(this));
        this.add(this.taskPageButton,
                new AbsoluteConstraints(0, 90, 930, 30));
        // A height of -1 makes AbsoluteLayout use the separator's preferred height.
        this.add(this.middleSeparator,
                new AbsoluteConstraints(0, 150, 930, -1));
        this.timelinePageButton.setFont(new Font(varstrs[2], Font.PLAIN, 14));
        this.timelinePageButton.setText(varstrs[5]);
        this.timelinePageButton.setActionCommand("");
        this.timelinePageButton.setBorderPainted(false);
        this.timelinePageButton.setContentAreaFilled(false);
        this.timelinePageButton.setFocusPainted(false);
        this.timelinePageButton.setFocusable(false);
        this.timelinePageButton.setHorizontalAlignment(SwingConstants.LEFT);
        this.timelinePageButton.setMargin(new Insets(0, 0, 0, 0));
        this.timelinePageButton.setMaximumSize(new Dimension(57, 26));
        this.timelinePageButton.setMinimumSize(new Dimension(57, 26));
        this.timelinePageButton.setPreferredSize(new Dimension(57, 26));
        this.timelinePageButton.addActionListener(new ToolsTimelinePageListener(this));
        this.add(this.timelinePageButton,
                new AbsoluteConstraints(0, 120, 930, 30));
        this.graphPageButton.setFont(new Font(varstrs[2], Font.PLAIN, 14));
        this.graphPageButton.setText(varstrs[7]);
        this.graphPageButton.setActionCommand("");
        this.graphPageButton.setBorderPainted(false);
        this.graphPageButton.setContentAreaFilled(false);
        this.graphPageButton.setFocusPainted(false);
        this.graphPageButton.setFocusable(false);
        this.graphPageButton.setHorizontalAlignment(SwingConstants.LEFT);
        this.graphPageButton.setMargin(new Insets(0, 0, 0, 0));
        this.graphPageButton.setMaximumSize(new Dimension(57, 26));
        this.graphPageButton.setMinimumSize(new Dimension(57, 26));
        this.graphPageButton.setPreferredSize(new Dimension(57, 26));
        this.graphPageButton.addActionListener(new ToolsGraphPageListener(this));
        this.add(this.graphPageButton,
                new AbsoluteConstraints(0, 150, 930, 30));
        this.add(this.bottomSeparator,
                new AbsoluteConstraints(0, 60, 930, 10));
    }

    /**
     * Runs the first action listener registered on the menu's grid item, passing this button's
     * event. It does nothing when the item is null and needs the item to have at least one
     * listener.
     */
    private void showGridPage(final ActionEvent evt) {
        if (AppState.getMenus().gridPageItem != null) {
            AppState.getMenus().gridPageItem
                    .getActionListeners()[0]
                    .actionPerformed(evt);
        }
    }

    /**
     * Works like showGridPage, but for the list item.
     */
    private void showListPage(final ActionEvent evt) {
        if (AppState.getMenus().listPageItem != null) {
            AppState.getMenus().listPageItem
                    .getActionListeners()[0]
                    .actionPerformed(evt);
        }
    }

    /**
     * The task, chart, timeline and graph methods run the item's Action instead of a listener; the
     * task page goes through the home item.
     */
    private void showTaskPage(final ActionEvent evt) {
        if (AppState.getMenus().homePageItem != null) {
            AppState.getMenus().homePageItem
                    .getAction()
                    .actionPerformed(evt);
        }
    }

    /**
     * Expects the chart item to be set by the time the button is clicked.
     */
    private void showChartPage(final ActionEvent evt) {
        AppState.getMenus().chartPageItem
                .getAction()
                .actionPerformed(evt);
    }

    private void showTimelinePage(final ActionEvent evt) {
        if (AppState.getMenus().timelinePageItem != null) {
            AppState.getMenus().timelinePageItem
                    .getAction()
                    .actionPerformed(evt);
        }
    }

    private void showGraphPage(final ActionEvent evt) {
        if (AppState.getMenus().graphPageItem != null) {
            AppState.getMenus().graphPageItem
                    .getAction()
                    .actionPerformed(evt);
        }
    }

    /**
     * The relays are package-level static entry points, so the listener classes in this package
     * can reach the private show methods. Each relay only delegates.
     */
    static void relayChartPage(final ToolsMenuPanel panel, final ActionEvent evt) {
        panel.showChartPage(evt);
    }

    static void relayListPage(final ToolsMenuPanel panel, final ActionEvent evt) {
        panel.showListPage(evt);
    }

    static void relayGridPage(final ToolsMenuPanel panel, final ActionEvent evt) {
        panel.showGridPage(evt);
    }

    static void relayTaskPage(final ToolsMenuPanel panel, final ActionEvent evt) {
        panel.showTaskPage(evt);
    }

    static void relayTimelinePage(final ToolsMenuPanel panel, final ActionEvent evt) {
        panel.showTimelinePage(evt);
    }

    static void relayGraphPage(final ToolsMenuPanel panel, final ActionEvent evt) {
        panel.showGraphPage(evt);
    }

    // Decodes the XOR-obfuscated string constants
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask depends on the position modulo 5; e.g. index 7 gives 7 % 5 = 2 and mask 58,
            // and index 10 restarts the cycle with 26.
            switch (i % 5) {
                case 0:
                    mask = 26;
                    break;
                case 1:
                    mask = 14;
                    break;
                case 2:
                    mask = 58;
                    break;
                case 3:
                    mask = 52;
                    break;
                default:
                    mask = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interned, so equal results share one String instance.
        return new String(chars).intern();
    }

    static {
        // Runs when the class is initialized, before any constructor, so varstrs is filled before
        // initComponents reads it.
        varstrs = new String[] {
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("") };
    }
}
