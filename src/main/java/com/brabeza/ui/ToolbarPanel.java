package com.brabeza.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JSeparator;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class ToolbarPanel extends BasePanel {
    private JButton sixthButton;
    private JButton fifthButton;
    public JButton secondButton;
    public JButton thirdButton;
    private JButton firstButton;
    public JButton fourthButton;
    private JSeparator middleSeparator;
    private JSeparator topSeparator;
    private JSeparator bottomSeparator;
    private static final String[] varstrs;

    private void updateLabels() {
        firstButton.setText(varstrs[9] + LocalText
                .getText(varstrs[12]));
        secondButton.setText(varstrs[9] + LocalText
                .getText(varstrs[11]));
        thirdButton.setText(varstrs[9] + LocalText
                .getText(varstrs[14]));
        fourthButton.setText(varstrs[9] + LocalText
                .getText(varstrs[15]));
        fifthButton.setText(varstrs[9] + LocalText
                .getText(varstrs[13]));
        sixthButton.setText(varstrs[9] + LocalText
                .getText(varstrs[10]));
    }

    public ToolbarPanel() {
        super();
        boolean flag = BasePanel.debugMode;
        this.initComponents();
        this.updateLabels();

        int fontSize = 16;
        if (Environment.isSpecialOs() && !flag)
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

        if (!LocalText.getText(varstrs[0])
                .equals(varstrs[1])) {
            fontSize = 12;
        }

        JFrameRibbonTest.applyFontSize(this, fontSize);
    }

    public void refresh()
    {
        // as wide as the widest label (at least 250), like the file popup
        int width = 250;
        for (JButton button : new JButton[] {firstButton, secondButton, thirdButton, fourthButton, fifthButton, sixthButton}) {
            width = Math.max(width, getFontMetrics(button.getFont()).stringWidth(button.getText()) + 50);
        }
        setPreferredSize(new Dimension(width, getPreferredSize().height));
    }

    private void initComponents() {
        firstButton = new FlatButton();
        topSeparator = new JSeparator();
        secondButton = new FlatButton();
        thirdButton = new FlatButton();
        fourthButton = new FlatButton();
        middleSeparator = new JSeparator();
        fifthButton = new FlatButton();
        sixthButton = new FlatButton();
        bottomSeparator = new JSeparator();
        this.setMaximumSize(new Dimension(57, 26));
        this.setMinimumSize(new Dimension(57, 26));
        this.setOpaque(false);
        this.setPreferredSize(new Dimension(250, 180));
        this.setLayout(new AbsoluteLayout());
        this.firstButton.setFont(new Font(varstrs[2], 0, 14));
        this.firstButton.setText(varstrs[8]);
        this.firstButton.setBorderPainted(false);
        this.firstButton.setContentAreaFilled(false);
        this.firstButton.setFocusPainted(false);
        this.firstButton.setFocusable(false);
        this.firstButton.setHorizontalAlignment(2);
        this.firstButton.setMargin(new Insets(0, 0, 0, 0));
        this.firstButton.addActionListener(new FirstButtonListener(this));
        this.add(this.firstButton,
                new AbsoluteConstraints(0, -2, 930, 30));
        this.add(this.topSeparator,
                new AbsoluteConstraints(0, 60, 930, 10));
        this.secondButton.setFont(new Font(varstrs[2], 0, 14));
        this.secondButton.setText(varstrs[6]);
        this.secondButton.setBorderPainted(false);
        this.secondButton.setContentAreaFilled(false);
        this.secondButton.setFocusPainted(false);
        this.secondButton.setFocusable(false);
        this.secondButton.setHorizontalAlignment(2);
        this.secondButton.setMargin(new Insets(0, 0, 0, 0));
        this.secondButton.setMaximumSize(new Dimension(57, 26));
        this.secondButton.setMinimumSize(new Dimension(57, 26));
        this.secondButton.setPreferredSize(new Dimension(57, 26));
        this.secondButton.addActionListener(new SecondButtonListener(this));
        this.add(this.secondButton,
                new AbsoluteConstraints(0, 30, 930, 30));
        this.thirdButton.setFont(new Font(varstrs[2], 0, 14));
        this.thirdButton.setText(varstrs[3]);
        this.thirdButton.setBorderPainted(false);
        this.thirdButton.setContentAreaFilled(false);
        this.thirdButton.setFocusPainted(false);
        this.thirdButton.setFocusable(false);
        this.thirdButton.setHorizontalAlignment(2);
        this.thirdButton.setMargin(new Insets(0, 0, 0, 0));
        this.thirdButton.setMaximumSize(new Dimension(57, 26));
        this.thirdButton.setMinimumSize(new Dimension(57, 26));
        this.thirdButton.setPreferredSize(new Dimension(57, 26));
        this.thirdButton.addActionListener(new ThirdButtonListener(this));
        this.add(this.thirdButton,
                new AbsoluteConstraints(0, 60, 930, 30));
        this.fourthButton.setFont(new Font(varstrs[2], 0, 14));
        this.fourthButton.setText(varstrs[4]);
        this.fourthButton.setActionCommand("");
        this.fourthButton.setBorderPainted(false);
        this.fourthButton.setContentAreaFilled(false);
        this.fourthButton.setFocusPainted(false);
        this.fourthButton.setFocusable(false);
        this.fourthButton.setHorizontalAlignment(2);
        this.fourthButton.setMargin(new Insets(0, 0, 0, 0));
        this.fourthButton.setMaximumSize(new Dimension(57, 26));
        this.fourthButton.setMinimumSize(new Dimension(57, 26));
        this.fourthButton.setPreferredSize(new Dimension(57, 26));
        this.fourthButton.addActionListener(new FourthButtonListener(this));
        this.add(this.fourthButton,
                new AbsoluteConstraints(0, 90, 930, 30));
        this.add(this.middleSeparator,
                new AbsoluteConstraints(0, 150, 930, -1));
        this.fifthButton.setFont(new Font(varstrs[2], 0, 14));
        this.fifthButton.setText(varstrs[5]);
        this.fifthButton.setActionCommand("");
        this.fifthButton.setBorderPainted(false);
        this.fifthButton.setContentAreaFilled(false);
        this.fifthButton.setFocusPainted(false);
        this.fifthButton.setFocusable(false);
        this.fifthButton.setHorizontalAlignment(2);
        this.fifthButton.setMargin(new Insets(0, 0, 0, 0));
        this.fifthButton.setMaximumSize(new Dimension(57, 26));
        this.fifthButton.setMinimumSize(new Dimension(57, 26));
        this.fifthButton.setPreferredSize(new Dimension(57, 26));
        this.fifthButton.addActionListener(new FifthButtonListener(this));
        this.add(this.fifthButton,
                new AbsoluteConstraints(0, 120, 930, 30));
        this.sixthButton.setFont(new Font(varstrs[2], 0, 14));
        this.sixthButton.setText(varstrs[7]);
        this.sixthButton.setActionCommand("");
        this.sixthButton.setBorderPainted(false);
        this.sixthButton.setContentAreaFilled(false);
        this.sixthButton.setFocusPainted(false);
        this.sixthButton.setFocusable(false);
        this.sixthButton.setHorizontalAlignment(2);
        this.sixthButton.setMargin(new Insets(0, 0, 0, 0));
        this.sixthButton.setMaximumSize(new Dimension(57, 26));
        this.sixthButton.setMinimumSize(new Dimension(57, 26));
        this.sixthButton.setPreferredSize(new Dimension(57, 26));
        this.sixthButton.addActionListener(new SixthButtonListener(this));
        this.add(this.sixthButton,
                new AbsoluteConstraints(0, 150, 930, 30));
        this.add(this.bottomSeparator,
                new AbsoluteConstraints(0, 60, 930, 10));
    }

    private void fireSelected(final ActionEvent evt) {
        if (AppState.getMenus().selectedButton != null) {
            AppState.getMenus().selectedButton
                    .getActionListeners()[0]
                    .actionPerformed(evt);
        }
    }

    private void fireSummary(final ActionEvent evt) {
        if (AppState.getMenus().summaryButton != null) {
            AppState.getMenus().summaryButton
                    .getActionListeners()[0]
                    .actionPerformed(evt);
        }
    }

    private void fireHome(final ActionEvent evt) {
        if (AppState.getMenus().homeAction != null) {
            AppState.getMenus().homeAction
                    .getAction()
                    .actionPerformed(evt);
        }
    }

    private void fireChart(final ActionEvent evt) {
        AppState.getMenus().chartButton
                .getAction()
                .actionPerformed(evt);
    }

    private void fireSave(final ActionEvent evt) {
        if (AppState.getMenus().saveAction != null) {
            AppState.getMenus().saveAction
                    .getAction()
                    .actionPerformed(evt);
        }
    }

    private void firePrint(final ActionEvent evt) {
        if (AppState.getMenus().printAction != null) {
            AppState.getMenus().printAction
                    .getAction()
                    .actionPerformed(evt);
        }
    }

    static void relayChart(final ToolbarPanel panel, final ActionEvent evt) {
        panel.fireChart(evt);
    }

    static void relaySummary(final ToolbarPanel panel, final ActionEvent evt) {
        panel.fireSummary(evt);
    }

    static void relaySelected(final ToolbarPanel panel, final ActionEvent evt) {
        panel.fireSelected(evt);
    }

    static void relayHome(final ToolbarPanel panel, final ActionEvent evt) {
        panel.fireHome(evt);
    }

    static void relaySave(final ToolbarPanel panel, final ActionEvent evt) {
        panel.fireSave(evt);
    }

    static void relayPrint(final ToolbarPanel panel, final ActionEvent evt) {
        panel.firePrint(evt);
    }

    // Decodes the XOR-obfuscated string constants
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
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
        return new String(chars).intern();
    }

    static {
        varstrs = new String[] {
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("") };
    }
}
