/*
 * A Swing panel shows a column of flat buttons: a header, print preview, export, help, four
 * recent-file slots, settings, exit and open. Each button forwards its click to the matching menu
 * item held by AppState.getMenus(), so this panel adds no behaviour of its own apart from exiting.
 * The constructor builds and places every component at fixed coordinates with placeholder text
 * from the static stringTable. It then swaps in an icon and localized labels from LocalText and
 * picks a font size. updateRecentFiles later copies the menus' recent-file texts into the four
 * slots and widens the panel to fit them.
 */
package com.brabeza.ui;

import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JSeparator;

public class RecentFilesPanel extends BasePanel {
    private JButton hiddenActionButton;
    private JButton openButton;
    /**
     * Public, unlike most buttons here, so code outside the class can reach it directly; it starts
     * disabled and nothing in this class enables it.
     */
    public JButton printPreviewButton;
    public JButton exportButton;
    /**
     * Sits at the top of the panel; its click goes to firePrint, and its icon and text are
     * replaced after initComponents by setHeaderIcon and updateButtonLabels.
     */
    private JButton headerButton;
    private JButton exitButton;
    public JButton settingsButton;
    /**
     * Slots 0 to 3 map one-to-one onto indexes 0 to 3 of the menus' recentFileItems array, both in
     * updateRecentFiles and in the fireRecentFileN methods, and sit at y = 120, 150, 180 and 210.
     */
    private JButton recentFileButton0;
    private JButton recentFileButton1;
    private JButton recentFileButton2;
    private JButton recentFileButton3;
    public JButton helpButton;
    /**
     * Separators only draw horizontal rules between rows; none of them has a listener or changing
     * state.
     */
    private JSeparator separator1;
    private JSeparator separator2;
    private JSeparator separator3;
    private JSeparator separator4;
    private JSeparator separator5;
    private JSeparator separator6;
    

    /**
     * Built once when the class loads, before any constructor runs, and shared by every instance.
     * Labels, the icon path and the font name are all read from it by index, and indexes 0 through
     * 31 are used, so the table must keep exactly this order and at least 32 entries.
     */
    private static final String[] stringTable = decodeStringTable();


    /**
     * The order of calls matters: initComponents creates the buttons, and setHeaderIcon and
     * updateButtonLabels dereference them, so calling either earlier would throw
     * NullPointerException.
     */
    public RecentFilesPanel() {
        initComponents();
        setHeaderIcon();
        updateButtonLabels();
        // Starts at 16 and drops to 12 if any of three tests holds: the platform is Mac, the
        // launch mode is 1, or the localized text differs from the reference entry. For example,
        // on a non-Mac machine with launch mode 0 and a matching text, the size stays 16.
        int fontSize = 16;
        if (Environment.isMac()) {
            fontSize = 12;
        }
        else if (Environment.getLaunchMode() == 1) {
            fontSize = 12;
        }
        // Compares the LocalText lookup of entry 1 with the raw entry 0; any mismatch forces the
        // smaller size, whatever the first two tests decided.
        if (!LocalText.getText(stringTable[1]).equals(stringTable[0])) {
            fontSize = 12;
        }
        // Applied after all labels are set, so the chosen size overrides the per-button fonts
        // given in initComponents.
        JFrameRibbonTest.applyFontSize(this, fontSize);
    }

    /**
     * Builds the icon path by appending entry 11 to the settings path, which replaces the icon
     * that initComponents loaded from entry 29.
     */
    private void setHeaderIcon() {
        headerButton.setIcon(new ImageIcon(Environment.getSettingsPath() + stringTable[11]));  
    }

    /**
     * Most labels share entry 6 as a prefix followed by a localized text, while the header gets a
     * single leading space instead. Print preview and export use the same localized text (entry 5)
     * and differ only by suffix, 8 versus 10. setLabel and setText both set the button's text on
     * AbstractButton.
     */
    private void updateButtonLabels() {
        headerButton.setText(" " + LocalText.getText(stringTable[3]));   
        printPreviewButton.setText(stringTable[6] + LocalText.getText(stringTable[5]) + stringTable[8]);
        exportButton.setLabel(stringTable[6] + LocalText.getText(stringTable[5]) + stringTable[10]);
        helpButton.setText(stringTable[6] + LocalText.getText(stringTable[2]));
        settingsButton.setLabel(stringTable[6] + LocalText.getText(stringTable[4]));
        openButton.setLabel(stringTable[6] + LocalText.getText(stringTable[7]));
        exitButton.setLabel(stringTable[6] + LocalText.getText(stringTable[9]));
    }

    /**
     * First resets all four slots to a placeholder made of a slot-specific prefix (entries 12, 14,
     * 17, 13), the localized entry 15 and suffix 16. Slots with no recent file therefore show the
     * placeholder rather than an old name. The placeholders must be written before the loop, which
     * only overwrites filled slots.
     */
    public void updateRecentFiles() {
        recentFileButton0.setText(stringTable[12] + LocalText.getText(stringTable[15]) + stringTable[16]);
        recentFileButton1.setText(stringTable[14] + LocalText.getText(stringTable[15]) + stringTable[16]);
        recentFileButton2.setText(stringTable[17] + LocalText.getText(stringTable[15]) + stringTable[16]);
        recentFileButton3.setText(stringTable[13] + LocalText.getText(stringTable[15]) + stringTable[16]);
       
        // The menus refresh their recent-file items before this method reads them, so the button
        // texts follow the updated list rather than the previous one.
        AppState.getMenus().updateRecentFiles();  
        // Widths are measured with the font of slot 0, which is valid for all four slots only
        // while they share one font.
        FontMetrics metrics = getFontMetrics(recentFileButton0.getFont());
        // Minimum width is 250. A label wider than the current maximum sets it to the label width
        // plus 50. Example: widths 200, 300, 280 give 250, then 350, then 350, since 280 is not
        // above 350.
        int maxLabelWidth = 250;
        try {
            for (int i = 0; i < 4; i++) {
                // Items are read in order and the loop stops at the first null, so a gap leaves
                // every later slot showing its placeholder even if a later item exists.
                if (AppState.getMenus().recentFileItems[i] == null) { break; }
                int labelWidth = metrics.stringWidth(AppState.getMenus().recentFileItems[i].getText());                   
                if (labelWidth > maxLabelWidth) { maxLabelWidth = 50+labelWidth; } 
                switch (i) {
                    case 0:
                        recentFileButton0.setText(AppState.getMenus().recentFileItems[i].getText()); 
                        break;
                    case 1:
                        recentFileButton1.setText(AppState.getMenus().recentFileItems[i].getText()); 
                        break;
                    case 2:
                        recentFileButton2.setText(AppState.getMenus().recentFileItems[i].getText()); 
                        break;
                    case 3:
                        recentFileButton3.setText(AppState.getMenus().recentFileItems[i].getText()); 
                        break;
                }         
            }
        } catch (Exception e) { }
        // Only the width is replaced; the height stays whatever the panel's preferred height
        // already was, 330 as set in initComponents unless changed elsewhere.
        Dimension dim = this.getPreferredSize();
        dim.setSize(maxLabelWidth, dim.height);
        this.setPreferredSize(dim);      
    }
	

    /**
     * Creates every component first, then configures each one and adds it with absolute
     * constraints (x, y, width, height). Rows are 30 pixels high: print preview at 30, export 60,
     * help 90, recent files 120 to 210, settings 240, exit 270, open 300.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        hiddenActionButton = new javax.swing.JButton();
        headerButton = new com.brabeza.ui.FlatButton();
        separator5 = new javax.swing.JSeparator();
        printPreviewButton = new com.brabeza.ui.FlatButton();
        exportButton = new com.brabeza.ui.FlatButton();
        helpButton = new com.brabeza.ui.FlatButton();
        settingsButton = new com.brabeza.ui.FlatButton();
        separator4 = new javax.swing.JSeparator();
        separator1 = new javax.swing.JSeparator();
        separator2 = new javax.swing.JSeparator();
        separator3 = new javax.swing.JSeparator();
        recentFileButton0 = new com.brabeza.ui.FlatButton();
        recentFileButton1 = new com.brabeza.ui.FlatButton();
        recentFileButton2 = new com.brabeza.ui.FlatButton();
        recentFileButton3 = new com.brabeza.ui.FlatButton();
        openButton = new com.brabeza.ui.FlatButton();
        exitButton = new com.brabeza.ui.FlatButton();
        separator6 = new javax.swing.JSeparator();

        // Every button uses the font family named by entry 31, at 14 points here and 16 for the
        // rest, until the constructor applies its own size.
        hiddenActionButton.setFont(new java.awt.Font(stringTable[31], java.awt.Font.PLAIN, 14));
        hiddenActionButton.setText(stringTable[25]);
        hiddenActionButton.setActionCommand(""); // NOI18N // $NON-NLS-1$
        hiddenActionButton.setContentAreaFilled(false);
        hiddenActionButton.setEnabled(false);
        hiddenActionButton.setFocusPainted(false);
        hiddenActionButton.setFocusable(false);
        hiddenActionButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        hiddenActionButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        hiddenActionButton.setMaximumSize(new java.awt.Dimension(57, 26));
        hiddenActionButton.setMinimumSize(new java.awt.Dimension(57, 26));
        hiddenActionButton.setPreferredSize(new java.awt.Dimension(57, 26));
        // The listener calls doNothing, so clicking this button has no effect, and it is disabled
        // as well.
        hiddenActionButton.addActionListener(new NoActionListener(this));

        // The panel's own minimum and maximum are 57 by 26 while its preferred size is 400 by 330,
        // so the preferred size is the one updateRecentFiles later widens.
        setMaximumSize(new java.awt.Dimension(57, 26));
        setMinimumSize(new java.awt.Dimension(57, 26));
        // Non-opaque, so the parent's background shows through around the flat, unfilled buttons.
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(400, 330));
        // Must be set before the add calls below, because their constraint objects only mean
        // something to this absolute layout.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        headerButton.setFont(new java.awt.Font(stringTable[31], java.awt.Font.PLAIN, 16));
        headerButton.setIcon(new javax.swing.ImageIcon(stringTable[29]));
        headerButton.setText(stringTable[27]);
        headerButton.setBorderPainted(false);
        headerButton.setContentAreaFilled(false);
        headerButton.setFocusPainted(false);
        headerButton.setFocusable(false);
        headerButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        headerButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        headerButton.addActionListener(new PrintActionListener(this));
        
        // Placed at y = -2 so its 30-pixel row starts just above the panel's top edge; all rows
        // are 930 wide, wider than the preferred width.
        add(headerButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, -2, 930, 30));
        // A height of -1 in these constraints lets the separator take its own preferred height.
        add(separator5, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 240, 930, -1));

        printPreviewButton.setFont(new java.awt.Font(stringTable[31], java.awt.Font.PLAIN, 16));
        printPreviewButton.setText(stringTable[23]);
        printPreviewButton.setBorderPainted(false);
        printPreviewButton.setContentAreaFilled(false);
        // Print preview, export, help and settings all start disabled here, and this class never
        // enables them; the public fields let other code do so.
        printPreviewButton.setEnabled(false);
        printPreviewButton.setFocusPainted(false);
        printPreviewButton.setFocusable(false);
        printPreviewButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        printPreviewButton.setMargin(new java.awt.Insets(1, 1, 0, 0));
        printPreviewButton.setMaximumSize(new java.awt.Dimension(57, 26));
        printPreviewButton.setMinimumSize(new java.awt.Dimension(57, 26));
        printPreviewButton.setPreferredSize(new java.awt.Dimension(57, 26));
        // The listener calls firePrintPreview, which reaches the menu item's first registered
        // ActionListener rather than its Action.
        printPreviewButton.addActionListener(new PrintPreviewActionListener(this));
        
        add(printPreviewButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 30, 930, 30));

        exportButton.setFont(new java.awt.Font(stringTable[31], java.awt.Font.PLAIN, 16));
        exportButton.setBorderPainted(false);
        exportButton.setContentAreaFilled(false);
        exportButton.setEnabled(false);
        exportButton.setFocusPainted(false);
        exportButton.setFocusable(false);
        exportButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        exportButton.setLabel(stringTable[21]);
        exportButton.setMargin(new java.awt.Insets(1, 1, 0, 0));
        exportButton.setMaximumSize(new java.awt.Dimension(57, 26));
        exportButton.setMinimumSize(new java.awt.Dimension(57, 26));
        exportButton.setPreferredSize(new java.awt.Dimension(57, 26));
        exportButton.addActionListener(new ExportActionListener(this));
        
        add(exportButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 60, 930, 30));

        helpButton.setFont(new java.awt.Font(stringTable[31], java.awt.Font.PLAIN, 16));
        helpButton.setText(stringTable[24]);
        helpButton.setActionCommand(""); // NOI18N // $NON-NLS-1$
        helpButton.setBorderPainted(false);
        helpButton.setContentAreaFilled(false);
        helpButton.setEnabled(false);
        helpButton.setFocusPainted(false);
        helpButton.setFocusable(false);
        helpButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        helpButton.setMargin(new java.awt.Insets(1, 1, 0, 0));
        helpButton.setMaximumSize(new java.awt.Dimension(57, 26));
        helpButton.setMinimumSize(new java.awt.Dimension(57, 26));
        helpButton.setPreferredSize(new java.awt.Dimension(57, 26));
        helpButton.addActionListener(new HelpActionListener(this));
        
        add(helpButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 90, 930, 30));

        settingsButton.setFont(new java.awt.Font(stringTable[31], java.awt.Font.PLAIN, 16));
        settingsButton.setBorderPainted(false);
        settingsButton.setContentAreaFilled(false);
        settingsButton.setEnabled(false);
        settingsButton.setFocusPainted(false);
        settingsButton.setFocusable(false);
        settingsButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        settingsButton.setLabel(stringTable[18]);
        settingsButton.setMargin(new java.awt.Insets(1, 1, 0, 0));
        settingsButton.setMaximumSize(new java.awt.Dimension(57, 26));
        settingsButton.setMinimumSize(new java.awt.Dimension(57, 26));
        settingsButton.setPreferredSize(new java.awt.Dimension(57, 26));
        // Routed to fireOptions, which runs the options menu item's Action.
        settingsButton.addActionListener(new OptionsActionListener(this));
        
        add(settingsButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 240, 930, 30));
        add(separator4, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 28, 930, -1));
        add(separator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 120, 930, -1));
        add(separator2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 300, 930, -1));
        add(separator3, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 240, 870, 10));

        recentFileButton0.setFont(new java.awt.Font(stringTable[31], java.awt.Font.PLAIN, 16));
        // Placeholder text, replaced by updateRecentFiles once it runs.
        recentFileButton0.setText(stringTable[30]);
        recentFileButton0.setActionCommand(""); // NOI18N // $NON-NLS-1$
        recentFileButton0.setBorderPainted(false);
        recentFileButton0.setContentAreaFilled(false);
        recentFileButton0.setFocusPainted(false);
        recentFileButton0.setFocusable(false);
        recentFileButton0.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        recentFileButton0.setMargin(new java.awt.Insets(0, 0, 0, 0));
        recentFileButton0.setMaximumSize(new java.awt.Dimension(57, 26));
        recentFileButton0.setMinimumSize(new java.awt.Dimension(57, 26));
        recentFileButton0.setPreferredSize(new java.awt.Dimension(57, 26));
        // Each slot gets its own listener class so the click resolves to a fixed index in
        // recentFileItems.
        recentFileButton0.addActionListener(new RecentFile0ActionListener(this));
        
        add(recentFileButton0, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 120, 930, 30));

        recentFileButton1.setFont(new java.awt.Font(stringTable[31], java.awt.Font.PLAIN, 16));
        recentFileButton1.setText(stringTable[22]);
        recentFileButton1.setActionCommand(""); // NOI18N // $NON-NLS-1$
        recentFileButton1.setBorderPainted(false);
        recentFileButton1.setContentAreaFilled(false);
        recentFileButton1.setFocusPainted(false);
        recentFileButton1.setFocusable(false);
        recentFileButton1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        recentFileButton1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        recentFileButton1.setMaximumSize(new java.awt.Dimension(57, 26));
        recentFileButton1.setMinimumSize(new java.awt.Dimension(57, 26));
        recentFileButton1.setPreferredSize(new java.awt.Dimension(57, 26));
        recentFileButton1.addActionListener(new RecentFile1ActionListener(this));
        
        add(recentFileButton1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 150, 930, 30));

        recentFileButton2.setFont(new java.awt.Font(stringTable[31], java.awt.Font.PLAIN, 16));
        recentFileButton2.setText(stringTable[20]);
        recentFileButton2.setActionCommand(""); // NOI18N // $NON-NLS-1$
        recentFileButton2.setBorderPainted(false);
        recentFileButton2.setContentAreaFilled(false);
        recentFileButton2.setFocusPainted(false);
        recentFileButton2.setFocusable(false);
        recentFileButton2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        recentFileButton2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        recentFileButton2.setMaximumSize(new java.awt.Dimension(57, 26));
        recentFileButton2.setMinimumSize(new java.awt.Dimension(57, 26));
        recentFileButton2.setPreferredSize(new java.awt.Dimension(57, 26));
        recentFileButton2.addActionListener(new RecentFile2ActionListener(this));
        
        add(recentFileButton2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 180, 930, 30));

        recentFileButton3.setFont(new java.awt.Font(stringTable[31], java.awt.Font.PLAIN, 16));
        recentFileButton3.setText(stringTable[19]);
        recentFileButton3.setActionCommand(""); // NOI18N // $NON-NLS-1$
        recentFileButton3.setBorderPainted(false);
        recentFileButton3.setContentAreaFilled(false);
        recentFileButton3.setFocusPainted(false);
        recentFileButton3.setFocusable(false);
        recentFileButton3.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        recentFileButton3.setMargin(new java.awt.Insets(0, 0, 0, 0));
        recentFileButton3.setMaximumSize(new java.awt.Dimension(57, 26));
        recentFileButton3.setMinimumSize(new java.awt.Dimension(57, 26));
        recentFileButton3.setPreferredSize(new java.awt.Dimension(57, 26));
        recentFileButton3.addActionListener(new RecentFile3ActionListener(this));
        
        add(recentFileButton3, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 210, 930, 30));

        openButton.setFont(new java.awt.Font(stringTable[31], java.awt.Font.PLAIN, 16));
        openButton.setBorderPainted(false);
        openButton.setContentAreaFilled(false);
        openButton.setFocusPainted(false);
        openButton.setFocusable(false);
        openButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // Placeholder from the table; updateButtonLabels later replaces it with the localized open
        // label.
        openButton.setLabel(stringTable[26]);
        openButton.setMargin(new java.awt.Insets(1, 1, 0, 0));
        openButton.setMaximumSize(new java.awt.Dimension(57, 26));
        openButton.setMinimumSize(new java.awt.Dimension(57, 26));
        openButton.setPreferredSize(new java.awt.Dimension(57, 26));
        openButton.addActionListener(new OpenActionListener(this));
        
        add(openButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 300, 930, 30));

        exitButton.setFont(new java.awt.Font(stringTable[31], java.awt.Font.PLAIN, 16));
        exitButton.setBorderPainted(false);
        exitButton.setContentAreaFilled(false);
        exitButton.setFocusPainted(false);
        exitButton.setFocusable(false);
        exitButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        exitButton.setLabel(stringTable[28]);
        exitButton.setMargin(new java.awt.Insets(1, 1, 0, 0));
        exitButton.setMaximumSize(new java.awt.Dimension(57, 26));
        exitButton.setMinimumSize(new java.awt.Dimension(57, 26));
        exitButton.setPreferredSize(new java.awt.Dimension(57, 26));
        // The listener calls exitApplication, which ends the process instead of delegating to a
        // menu item.
        exitButton.addActionListener(new ExitActionListener(this));
        
        add(exitButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 270, 930, 30));
        add(separator6, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 270, 930, -1));
    }

    /**
     * Invokes element 0 of the print preview item's listener array directly with this panel's
     * event. It requires at least one listener to be registered on that item, or the array index
     * fails.
     */
    private void firePrintPreview(java.awt.event.ActionEvent evt) {
        AppState.getMenus().printPreviewItem.getActionListeners()[0].actionPerformed(evt);
    }

    /**
     * Target of NoActionListener; it deliberately ignores the event.
     */
    private void doNothing(java.awt.event.ActionEvent evt) {
    }

    private void fireHelp(java.awt.event.ActionEvent evt) {
        AppState.getMenus().helpItem.getActionListeners()[0].actionPerformed(evt);
    }

    /**
     * Runs the Action attached to the export menu item, so it needs that item to have an Action
     * set.
     */
    private void fireExport(java.awt.event.ActionEvent evt) {
        AppState.getMenus().exportItem.getAction().actionPerformed(evt);
    }

    /**
     * Reached from the header button, which is the only button wired to the print item.
     */
    private void firePrint(java.awt.event.ActionEvent evt) {
        AppState.getMenus().printItem.getAction().actionPerformed(evt);
    }

    private void fireOpen(java.awt.event.ActionEvent evt) {
        AppState.getMenus().openItem.getAction().actionPerformed(evt);
    }

    /**
     * Does nothing when slot 3 is empty. After running the item's Action, it calls focusLost with
     * a null event on the listener from getFocusListener, so that listener must cope with a null
     * argument.
     */
    private void fireRecentFile3(java.awt.event.ActionEvent evt) {
        if (AppState.getMenus().recentFileItems[3] != null) { 
            AppState.getMenus().recentFileItems[3].getAction().actionPerformed(evt);
            if (getFocusListener() != null) { getFocusListener().focusLost(null);}
        }
    }

    /**
     * Same pattern as slot 3, for index 0: guard on null, run the item's Action, then notify the
     * focus listener.
     */
    private void fireRecentFile0(java.awt.event.ActionEvent evt) {
        if (AppState.getMenus().recentFileItems[0] != null) { 
            AppState.getMenus().recentFileItems[0].getAction().actionPerformed(evt); 
            if (getFocusListener() != null) { getFocusListener().focusLost(null);}
        }
    }

    private void fireRecentFile1(java.awt.event.ActionEvent evt) {
        if (AppState.getMenus().recentFileItems[1] != null) { 
            AppState.getMenus().recentFileItems[1].getAction().actionPerformed(evt); 
            if (getFocusListener() != null) { getFocusListener().focusLost(null);}
        }
    }

    private void fireRecentFile2(java.awt.event.ActionEvent evt) {
        if (AppState.getMenus().recentFileItems[2] != null) { 
            AppState.getMenus().recentFileItems[2].getAction().actionPerformed(evt); 
            if (getFocusListener() != null) { getFocusListener().focusLost(null);}
        }
    }

    /**
     * The order is prepareExit, then saving the location only if the state reports it is loaded,
     * then System.exit(0). That call ends the JVM with status 0, so nothing placed after it would
     * run.
     */
    private void exitApplication(java.awt.event.ActionEvent evt) {
        JFrameRibbonTest.prepareExit();
        if (AppState.instance.isLoaded()) {
            AppState.instance.saveLocation();
        }
        System.exit(0);
    }
    
    /**
     * Runs the options menu item's Action; settingsButton is the only button wired here.
     */
    private void fireOptions(java.awt.event.ActionEvent evt) {
        AppState.getMenus().optionsItem.getAction().actionPerformed(evt);
    }

    /**
     * Allocates exactly 32 slots, matching the highest index 31 read elsewhere, and fills every
     * slot by passing its source string through decodeString.
     */
    private static String[] decodeStringTable() {
        String[] result = new String[32];
        for (int element = 0; element < result.length; element++) {
            result[element] = decodeString("");
        }
        return result;
    }

    // Each character is XOR-ed with a repeating five-value key.
    private static String decodeString(String obfuscated) {
        // Works on a char array copy, so the argument string itself is unchanged. Position modulo
        // 5 selects the key value, and because XOR is its own inverse, applying this twice returns
        // the input.
        char[] passPhrase = obfuscated.toCharArray();
        for (int position = 0; position < passPhrase.length; position++) {
            char keyChar;
            switch (position % 5) {
                case 0: keyChar = 75; break;
                case 1: keyChar = 18; break;
                case 2: keyChar = 22; break;
                case 3: keyChar = 38; break;
                default: keyChar = 18; break;
            }
            passPhrase[position] = (char) (passPhrase[position] ^ keyChar);
        }
        // Interned, so equal results from different entries share one String instance.
        return new String(passPhrase).intern();
    }

    /**
     * Each listener class below keeps a reference to the panel passed in and forwards the event to
     * one private method of it. Several buttons could share one panel while each keeps its own
     * target method.
     */
    private class NoActionListener implements java.awt.event.ActionListener {
        private RecentFilesPanel parent;
        
        NoActionListener (RecentFilesPanel parent) {
            this.parent = parent;
        }        
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            parent.doNothing(evt);
        }
    }

    /**
     * Forwards to firePrintPreview; it is attached only to printPreviewButton.
     */
    private class PrintPreviewActionListener implements java.awt.event.ActionListener {
        private RecentFilesPanel parent;
        
        PrintPreviewActionListener (RecentFilesPanel parent) {
            this.parent = parent;
        }        
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            parent.firePrintPreview(evt);
        }
    }

    /**
     * Forwards to fireHelp, which runs the help item's first registered listener, not its Action.
     */
    private class HelpActionListener implements java.awt.event.ActionListener {
        private RecentFilesPanel parent;
        
        HelpActionListener (RecentFilesPanel parent) {
            this.parent = parent;
        }        
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            parent.fireHelp(evt);
        }
    }

    /**
     * Forwards to fireExport for exportButton.
     */
    private class ExportActionListener implements java.awt.event.ActionListener {
        private RecentFilesPanel parent;
        
        ExportActionListener (RecentFilesPanel parent) {
            this.parent = parent;
        }        
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            parent.fireExport(evt);
        }
    }

    private class OptionsActionListener implements java.awt.event.ActionListener {
        private RecentFilesPanel parent;
        
        OptionsActionListener (RecentFilesPanel parent) {
            this.parent = parent;
        }        
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            parent.fireOptions(evt);
        }
    }

    /**
     * Forwards to fireRecentFile0; the listener classes for slots 1 to 3 follow the same pattern
     * with their own index.
     */
    private class RecentFile0ActionListener implements java.awt.event.ActionListener {
        private RecentFilesPanel parent;
        
        RecentFile0ActionListener (RecentFilesPanel parent) {
            this.parent = parent;
        }        
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            parent.fireRecentFile0(evt);
        }
    }

    private class RecentFile1ActionListener implements java.awt.event.ActionListener {
        private RecentFilesPanel parent;
        
        RecentFile1ActionListener (RecentFilesPanel parent) {
            this.parent = parent;
        }        
        public void actionPerformed(java.awt.event.ActionEvent evt) {
           parent.fireRecentFile1(evt);
        }
    }

    private class RecentFile2ActionListener implements java.awt.event.ActionListener {
        private RecentFilesPanel parent;
        
        RecentFile2ActionListener (RecentFilesPanel parent) {
            this.parent = parent;
        }        
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            parent.fireRecentFile2(evt);
        }
    }

    private class RecentFile3ActionListener implements java.awt.event.ActionListener {
        private RecentFilesPanel parent;
        
        RecentFile3ActionListener (RecentFilesPanel parent) {
            this.parent = parent;
        }        
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            parent.fireRecentFile3(evt);
        }
    }

    /**
     * Forwards to fireOpen, which runs the open menu item's Action.
     */
    private class OpenActionListener implements java.awt.event.ActionListener {
        private RecentFilesPanel parent;
        
        OpenActionListener (RecentFilesPanel parent) {
            this.parent = parent;
        }        
        public void actionPerformed(java.awt.event.ActionEvent evt) {        
            parent.fireOpen(evt);
        }
    }

    /**
     * Forwards to exitApplication; once that runs, the process ends and no other listener on the
     * button gets the event.
     */
    private class ExitActionListener implements java.awt.event.ActionListener {
        private RecentFilesPanel parent;
        
        ExitActionListener (RecentFilesPanel parent) {
            this.parent = parent;
        }        
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            parent.exitApplication(evt);    
        }
    }

    /**
     * Forwards to firePrint; attached only to headerButton, so clicking the header triggers the
     * print menu item's Action.
     */
    private class PrintActionListener implements java.awt.event.ActionListener {
        private RecentFilesPanel parent;
        
        PrintActionListener (RecentFilesPanel parent) {
            this.parent = parent;
        }        
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            parent.firePrint(evt);    
        }
    }

}
