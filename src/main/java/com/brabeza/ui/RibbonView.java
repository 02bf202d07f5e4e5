package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Each instance owns its full widget tree; only recordPickerButton and strings are static and so
 * shared by every instance.
 */
public class RibbonView extends JPanel implements Serializable {

    /**
     * Order matters: initComponents must run before loadIcons and loadTexts because those
     * overwrite what it set, and the title swap, the tabPane swap and the popup setup all use
     * fields it creates. titleLayout and titleDisplay already exist when this body starts, because
     * Java runs field initializers right after super().
     */
    public RibbonView() {
        super();
        // Captures BasePanel.flag before any other work; the last step writes its negation back
        // when AppState.flipFlag is set, so in that case anything written to the flag during
        // construction is discarded, and the setTitle call below still sees the original value.
        boolean flag = BasePanel.flag;
        this.initComponents();
        this.loadIcons();
        this.loadTexts();
        // Grouping the radios makes selecting one clear the other. setSelected changes state
        // without firing an ActionEvent, so neither the orientation listeners nor the day-check
        // listener run here and EventBus is not told about these starting values.
        this.orientationGroup.add(this.landscapeRadio);
        this.orientationGroup.add(this.portraitRadio);
        this.landscapeRadio.setSelected(true);
        this.showTodayCheck.setSelected(true);
        // Replace the generated title label with the custom one.
        this.titlePanel.remove(this.titleText);
        // Copies the generated label's text into titleDisplay, then points titleText at it so
        // setName updates the new label. The styling is reapplied because titleDisplay is a
        // separate instance that never received the settings made in initComponents.
        this.titleDisplay.setText(this.titleText.getText());
        this.titleText = this.titleDisplay;
        this.titleText.setForeground(Color.WHITE);
        this.titleText.setHorizontalAlignment(SwingConstants.CENTER);
        this.titleText.setAlignmentY(0.0F);
        this.titleText.setHorizontalTextPosition(SwingConstants.CENTER);
        this.titlePanel.add(this.titleText, BorderLayout.CENTER);
        // Drops the placeholder contentPanel so the CENTER slot of tabsPanel stays empty until
        // addContent supplies a component.
        this.tabsPanel.remove(this.contentPanel);
        JFrameRibbonTest.applyDefaultFont(this.tabsPanel);
        // Hides the quick-control row at start; selectContextualTask brings it back.
        this.selectDefaultTask();
        // Each popup panel gets its own RibbonPopupButton; showFileMenu and showToolsMenu later
        // read popupButton and cast it back to RibbonPopupButton, so that cast depends on these
        // assignments.
        this.fileMenu = new RecentFilesPanel();
        RibbonPopupButton filePopup = new RibbonPopupButton();
        this.fileMenu.setPopupButton(filePopup);
        this.toolsMenu = new ToolsMenuPanel();
        RibbonPopupButton toolsPopup = new RibbonPopupButton();
        this.toolsMenu.setPopupButton(toolsPopup);
        // RibbonBorder receives this view and four colors, three of them the light gray
        // (223,227,232) that paintTabStrip also ends its gradient on, and one darker gray
        // (177,181,186).
        RibbonBorder border = new RibbonBorder(this, 0, new Color(223, 227, 232), new Color(223, 227, 232), new Color(177, 181, 186),
                new Color(223, 227, 232));
        this.bodyPanel.setBorder(border);
        // Replaces the tabPane built in initComponents with a new SpreadsheetRibbonPanel in the
        // same NORTH slot; getTabPane's cast relies on the field holding this type.
        this.bodyPanel.remove(this.tabPane);
        this.tabPane = new SpreadsheetRibbonPanel();
        this.bodyPanel.add(this.tabPane, BorderLayout.NORTH);
        // Runs applyDefaultFont over the whole view only after all swaps, so the replaced
        // components are included in whatever it changes.
        JFrameRibbonTest.applyDefaultFont(this);
        this.titleLabel.setFont(new Font(strings[1], Font.PLAIN, 14));
        // setTitle("") rebuilds titleLabel with zero preferred width, so the header starts with no
        // title text taking space.
        this.setTitle("");
        // Most tooltips are looked up through LocalText; the minimize and maximize tooltips use
        // the table entries as they stand.
        this.backButton.setToolTipText(LocalText.getText(strings[6]));
        this.forwardButton.setToolTipText(LocalText.getText(strings[9]));
        this.printButton.setToolTipText(LocalText.getText(strings[8]));
        this.fileMenuButton.setToolTipText(LocalText.getText(strings[10]));
        this.printButton.setToolTipText(LocalText.getText(strings[11]));
        this.toolsMenuButton.setToolTipText(LocalText.getText(strings[5]));
        this.exitButton.setToolTipText(LocalText.getText(strings[7]));
        this.minimizeButton.setToolTipText(strings[12]);
        this.maximizeButton.setToolTipText(strings[4]);
        this.searchButton.setToolTipText(LocalText.getText(strings[3]));
        this.searchField.setToolTipText(LocalText.getText(strings[3]));
        // Revalidates once after all the removals and additions above so the layout reflects the
        // final component tree.
        this.revalidate();
        // Runs last so the inversion applies to the value captured at the start, not to anything
        // written during construction.
        if (AppState.flipFlag) {
            BasePanel.flag = !flag;
        }
    }

    /**
     * Overrides Component.setName to show the text in the side title label, which titleText points
     * to after construction. The override never calls super, so getName does not return the value
     * passed here.
     */
    @Override
    public void setName(String name) {
        this.titleText.setText(name);
    }

    /**
     * Each icon path is the directory from Environment.getSettingsPath() plus a table entry,
     * replacing the icons initComponents set. ImageIcon built from a file name that cannot be read
     * does not throw; the button just shows no image.
     */
    private void loadIcons() {
        this.fileMenuButton.setIcon(new ImageIcon(Environment.getSettingsPath() + strings[22]));
        this.printButton.setIcon(new ImageIcon(Environment.getSettingsPath() + strings[15]));
        this.toolsMenuButton.setIcon(new ImageIcon(Environment.getSettingsPath() + strings[13]));
        this.backButton.setIcon(new ImageIcon(Environment.getSettingsPath() + strings[19]));
        this.forwardButton.setIcon(new ImageIcon(Environment.getSettingsPath() + strings[14]));
        this.searchButton.setIcon(new ImageIcon(Environment.getSettingsPath() + strings[21]));
        this.minimizeButton.setIcon(new ImageIcon(Environment.getSettingsPath() + strings[23]));
        this.maximizeButton.setIcon(new ImageIcon(Environment.getSettingsPath() + strings[20]));
        this.exitButton.setIcon(new ImageIcon(Environment.getSettingsPath() + strings[17]));
        this.iconLabel.setIcon(new ImageIcon(Environment.getSettingsPath() + strings[18]));
        this.logoLabel.setIcon(new ImageIcon(Environment.getSettingsPath() + strings[16]));
    }

    /**
     * Replaces the texts set in initComponents with LocalText lookups keyed by table entries;
     * recordPickerButton is static, so this updates the button every instance shares.
     */
    private void loadTexts() {
        recordPickerButton.setText(LocalText.getText(strings[24]));
        this.landscapeRadio.setText(LocalText.getText(strings[27]));
        this.portraitRadio.setText(LocalText.getText(strings[26]));
        this.showTodayCheck.setText(LocalText.getText(strings[25]));
    }

    /**
     * The cast succeeds while tabPane still holds the SpreadsheetRibbonPanel assigned in the
     * constructor; because the field is public, storing another JPanel subtype there makes this
     * throw ClassCastException.
     */
    public SpreadsheetRibbonPanel getTabPane() {
        return (SpreadsheetRibbonPanel) this.tabPane;
    }

    /**
     * Places comp in the CENTER of tabsPanel, below the optional quick row in NORTH. BorderLayout
     * tracks one component per region, so after a second call the newer component is the one laid
     * out there while the earlier one remains a child unless removed.
     */
    public void addContent(Component comp) {
        this.tabsPanel.add(comp, BorderLayout.CENTER);
    }

    /**
     * Shows the quick row above the content. Adding a component that is already a child of
     * tabsPanel first removes it, so repeated calls leave one copy; the font is reapplied each
     * time and revalidate triggers a new layout.
     */
    public void selectContextualTask() {
        this.tabsPanel.add(this.quickPanel, BorderLayout.NORTH);
        JFrameRibbonTest.applyDefaultFont(this.quickPanel);
        this.tabsPanel.revalidate();
    }

    /**
     * Hides the quick row; Container.remove does nothing for a component that is not a child, so a
     * second call changes nothing.
     */
    public void selectDefaultTask() {
        this.tabsPanel.remove(this.quickPanel);
        this.tabsPanel.revalidate();
    }

    /**
     * Returns the same component whose bounds paintHeader measures.
     */
    public JComponent getHeaderPanel() {
        return this.headerPanel;
    }

    /**
     * Builds a new title label with the same styling initComponents gives the first one and
     * inserts it at child index 2 of titleBar, right after logoLabel and iconLabel. It removes no
     * earlier title label, so callers must do that first, as setTitle does; Container.add throws
     * IllegalArgumentException if titleBar has fewer than two children.
     */
    public void createTitleLabel(String text) {
        this.titleLabel = new JLabel();
        this.titleLabel.setFont(new Font(strings[1], Font.PLAIN, 14));
        this.titleLabel.setForeground(new Color(50, 112, 154));
        this.titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.titleLabel.setText(text);
        this.titleLabel.setMaximumSize(new Dimension(239, 44));
        this.titleLabel.setMinimumSize(new Dimension(0, 44));
        this.titleLabel.setPreferredSize(new Dimension(100, 44));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // LINE_END anchors the label to the trailing edge of its cell, the right edge under
        // left-to-right orientation.
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        this.titleBar.add(this.titleLabel, gridBagConstraints, 2);
    }

    /**
     * Rebuilds the title label rather than only changing its text, so its preferred width can be
     * recomputed from the new text. Precondition: titleLabel must currently sit in a container,
     * since getParent() is dereferenced without a check.
     */
    public void setTitle(String title) {
        if (title == null) {
            title = "";
        }

        // Taken from the old label before it is replaced, so only its height survives, 44 for
        // labels built by createTitleLabel; the width is recomputed below.
        Dimension size = this.titleLabel.getPreferredSize();
        // Trimming follows the null check, so null and all-whitespace titles both end up as an
        // empty string and take the zero-width branch.
        title = title.trim();
        // Removes the old label from its parent, which is titleBar for every label built by
        // createTitleLabel.
        this.titleLabel.getParent().remove(this.titleLabel);
        this.createTitleLabel(title);
        if (!title.isEmpty()) {
            // Measures the text's visual bounds with no transform, antialiasing on and fractional
            // metrics on. Example: a bounds width of 87.6 becomes (int)(88.1) = 88, and with 10 px
            // of padding the preferred width is 98.
            TextLayout textLayout = new TextLayout(title, this.titleLabel.getFont(), new FontRenderContext(null, true, true));
            Rectangle2D bounds = textLayout.getBounds();
            int width = (int) (bounds.getWidth() + 0.5D);
            size.width = width + 10;
            // This intermediate size is followed by the final setPreferredSize after the branch,
            // which is the one that takes effect.
            this.titleLabel.setPreferredSize(size);
            // When BasePanel.flag is set the width collapses to 0 just as for an empty title, so
            // the label gets no horizontal room.
            if (BasePanel.flag) {
                size.width = 0;
            }
        } else {
            // Empty title: width 0 so the label takes no space, while the height is kept.
            size.width = 0;
        }

        // Applies the final size; repainting titleBar refreshes the header area that holds the new
        // label.
        this.titleLabel.setPreferredSize(size);
        this.titleBar.repaint();
    }

    /**
     * Paints a vertical gradient from (235,237,240) at the top to (227,230,232) at the header's
     * bottom, then a light gray rule two pixels above the bottom edge. It fills from 0,0 with the
     * header's width and height, so g must be in the header's own coordinates and must be a
     * Graphics2D, or the cast throws. Example: an 889x45 header gets its rule at y = 43 from x = 0
     * to x = 888.
     */
    public void paintHeader(Graphics g) {
        Rectangle boundsRect = this.headerPanel.getBounds();
        int viewWidth = boundsRect.width;
        int viewHeight = boundsRect.height;
        Color color1 = new Color(235, 237, 240);
        final Color color2 = new Color(227, 230, 232);
        GradientPaint paint = new GradientPaint(0.0F, 0.0F,
                color1,
                0.0F, viewHeight,
                color2);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setPaint(paint);
        g2d.fillRect(0, 0, viewWidth, viewHeight);
        g2d.setPaint(Color.LIGHT_GRAY);
        // With inset 0 the rule spans the full width; a larger value shortens the line by that
        // many pixels at each end.
        int inset = 0;
        g2d.draw(new Line2D.Double(0 + inset, viewHeight - 2, viewWidth - 1 - inset, viewHeight - 2));
    }

    /**
     * Gradient from (234,237,241) at the top to (223,227,232), which matches the RibbonBorder's
     * light gray, then a darker line along the top edge at y = 0. The gradient ends at height - 1,
     * so the bottom row gets the full end color: for the 8 px strip that is y = 7.
     */
    public void paintTabStrip(Graphics g) {
        Rectangle boundsRect = this.tabStrip.getBounds();
        int viewWidth = boundsRect.width;
        int viewHeight = boundsRect.height;
        Color color1 = new Color(234, 237, 241);
        final Color color2 = new Color(223, 227, 232);
        final GradientPaint paint = new GradientPaint(0.0F, 0.0F,
                color1,
                0.0F, viewHeight - 1,
                color2);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setPaint(paint);
        g2d.fillRect(0, 0, viewWidth, viewHeight);
        g2d.setPaint(new Color(139, 144, 151));
        g2d.draw(new Line2D.Double(0.0D, 0.0D, viewWidth, 0.0D));
    }

    /**
     * Any click with a count of 2 or more, triple clicks included, toggles maximize; null is
     * passed because toggleMaximize never reads its event.
     */
    public void onMouseClicked(MouseEvent e) {
        if (e.getClickCount() >= 2) {
            this.toggleMaximize(null);
        }
    }

    /**
     * Creates every widget and wires the tree: this view uses BorderLayout, with headerPanel in
     * NORTH and bodyPanel in CENTER. The header holds the action buttons (WEST), titleBar (CENTER)
     * and searchPanel with the window buttons (EAST). The body holds tabPane (NORTH) and
     * bottomPanel, which stacks tabStrip, the side titlePanel and the tabs area. Every field the
     * rest of the class uses is assigned here.
     */
    private void initComponents() {
        this.orientationGroup = new ButtonGroup();
        this.headerPanel = new HeaderBar(this);
        this.headerButtonPanel = new JPanel();
        this.fileMenuButton = new FlatButton();
        this.printButton = new FlatButton();
        this.toolsMenuButton = new FlatButton();
        this.backButton = new FlatButton();
        this.forwardButton = new FlatButton();
        this.titleBar = new JPanel();
        this.logoLabel = new JLabel();
        this.iconLabel = new JLabel();
        this.titleLabel = new JLabel();
        this.searchPanel = new JPanel();
        this.searchInnerPanel = new JPanel();
        this.searchButton = new FlatButton();
        this.searchField = new JTextField();
        this.windowButtonPanel = new JPanel();
        this.minimizeButton = new FlatButton();
        this.maximizeButton = new FlatButton();
        this.exitButton = new FlatButton();
        this.bodyPanel = new JPanel();
        this.tabPane = new SpreadsheetRibbonPanel();
        this.bottomPanel = new JPanel();
        this.tabStrip = new TabStrip(this);
        this.titlePanel = new JPanel();
        this.titleText = new JLabel();
        this.wrapPanel = new JPanel();
        this.tabsPanel = new JPanel();
        this.contentPanel = new JPanel();
        this.quickPanel = new JPanel();
        recordPickerButton = new FlatButton();
        this.landscapeRadio = new JRadioButton();
        this.portraitRadio = new JRadioButton();
        this.showTodayCheck = new JCheckBox();
        // Two nested 1 px rounded line borders, white outside and light gray inside, frame the
        // whole view.
        this.setBorder(BorderFactory.createCompoundBorder(new LineBorder(Color.WHITE, 1, true), new LineBorder(new Color(235, 237, 240), 1, true)));
        this.setDoubleBuffered(false);
        this.setLayout(new BorderLayout());
        this.headerPanel.setDoubleBuffered(false);
        this.headerPanel.setPreferredSize(new Dimension(889, 45));
        this.headerPanel.setLayout(new BorderLayout());
        this.headerButtonPanel.setDoubleBuffered(false);
        this.headerButtonPanel.setMinimumSize(new Dimension(200, 33));
        this.headerButtonPanel.setOpaque(false);
        this.headerButtonPanel.setPreferredSize(new Dimension(200, 35));
        // GridLayout(1, 0) means one row with one equal-width column per child, so the five
        // buttons share the 200 px preferred width at 40 px each.
        this.headerButtonPanel.setLayout(new GridLayout(1, 0));
        // Icons here come from table entries as bare file names; loadIcons replaces them with
        // files under the settings path right after this method returns.
        this.fileMenuButton.setIcon(new ImageIcon(strings[36]));
        this.fileMenuButton.setBorder(null);
        this.fileMenuButton.setBorderPainted(false);
        this.fileMenuButton.setContentAreaFilled(false);
        this.fileMenuButton.setFocusable(false);
        this.fileMenuButton.setIconTextGap(0);
        this.fileMenuButton.setMargin(new Insets(0, 0, 0, 0));
        // The 33x33 preferred size does not change placement, since the grid layout stretches
        // every child to the same cell size.
        this.fileMenuButton.setPreferredSize(new Dimension(33, 33));
        this.fileMenuButton.setRolloverEnabled(false);
        // Each listener receives this view so it can route the click back to the matching handler.
        this.fileMenuButton.addActionListener(new FileMenuButtonListener(this));
        this.headerButtonPanel.add(this.fileMenuButton);
        this.printButton.setIcon(new ImageIcon(strings[46]));
        this.printButton.setBorder(null);
        this.printButton.setBorderPainted(false);
        this.printButton.setContentAreaFilled(false);
        // Print, back and forward start disabled; their fields are public, so other code can
        // enable them.
        this.printButton.setEnabled(false);
        this.printButton.setFocusable(false);
        this.printButton.setIconTextGap(0);
        this.printButton.setMargin(new Insets(0, 0, 0, 0));
        this.printButton.setRolloverEnabled(false);
        this.printButton.addActionListener(new RibbonPrintButtonListener(this));
        this.headerButtonPanel.add(this.printButton);
        this.toolsMenuButton.setIcon(new ImageIcon(strings[45]));
        this.toolsMenuButton.setBorder(null);
        this.toolsMenuButton.setBorderPainted(false);
        this.toolsMenuButton.setContentAreaFilled(false);
        this.toolsMenuButton.setFocusable(false);
        this.toolsMenuButton.setIconTextGap(0);
        this.toolsMenuButton.setMargin(new Insets(0, 0, 0, 0));
        this.toolsMenuButton.setRolloverEnabled(false);
        this.toolsMenuButton.addActionListener(new ToolsMenuButtonListener(this));
        this.headerButtonPanel.add(this.toolsMenuButton);
        this.backButton.setIcon(new ImageIcon(strings[31]));
        this.backButton.setBorder(null);
        this.backButton.setBorderPainted(false);
        this.backButton.setContentAreaFilled(false);
        this.backButton.setEnabled(false);
        this.backButton.setFocusable(false);
        this.backButton.setIconTextGap(0);
        this.backButton.setMargin(new Insets(0, 0, 0, 0));
        this.backButton.setRolloverEnabled(false);
        this.backButton.addActionListener(new RibbonBackButtonListener(this));
        this.headerButtonPanel.add(this.backButton);
        this.forwardButton.setIcon(new ImageIcon(strings[28]));
        this.forwardButton.setBorder(null);
        this.forwardButton.setBorderPainted(false);
        this.forwardButton.setContentAreaFilled(false);
        this.forwardButton.setEnabled(false);
        this.forwardButton.setFocusable(false);
        this.forwardButton.setIconTextGap(0);
        this.forwardButton.setMargin(new Insets(0, 0, 0, 0));
        this.forwardButton.setRolloverEnabled(false);
        this.forwardButton.addActionListener(new RibbonForwardButtonListener(this));
        this.headerButtonPanel.add(this.forwardButton);
        this.headerPanel.add(this.headerButtonPanel, BorderLayout.WEST);
        this.titleBar.setMaximumSize(new Dimension(2000, 2000));
        this.titleBar.setMinimumSize(new Dimension(400, 36));
        this.titleBar.setOpaque(false);
        this.titleBar.setPreferredSize(new Dimension(400, 44));
        this.titleBar.setLayout(new GridBagLayout());
        // titleLayout, created by its field initializer before the constructor body ran, is the
        // layout titleBar ends up with, and it receives the GridBagConstraints passed below.
        this.titleBar.setLayout(this.titleLayout);
        this.logoLabel.setFont(new Font(strings[1], Font.PLAIN, 14));
        this.logoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.logoLabel.setIcon(new ImageIcon(strings[43]));
        this.logoLabel.setMaximumSize(new Dimension(1000, 44));
        this.logoLabel.setMinimumSize(new Dimension(0, 44));
        this.logoLabel.setPreferredSize(new Dimension(275, 44));
        // Children are added as logo, icon, title, giving child indices 0, 1 and 2;
        // createTitleLabel inserts its label at index 2 on that basis.
        GridBagConstraints logoConstraints = new GridBagConstraints();
        logoConstraints.anchor = GridBagConstraints.LINE_START;
        this.titleBar.add(this.logoLabel, logoConstraints);
        this.iconLabel.setFont(new Font(strings[1], Font.PLAIN, 14));
        this.iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.iconLabel.setIcon(new ImageIcon(strings[34]));
        this.iconLabel.setMaximumSize(new Dimension(50, 44));
        this.iconLabel.setMinimumSize(new Dimension(0, 44));
        this.iconLabel.setPreferredSize(new Dimension(50, 44));
        this.titleBar.add(this.iconLabel, new GridBagConstraints());
        // Same styling createTitleLabel applies; the constructor's setTitle call discards this
        // label and builds a new one in its place.
        this.titleLabel.setFont(new Font(strings[1], Font.PLAIN, 14));
        this.titleLabel.setForeground(new Color(50, 112, 154));
        this.titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.titleLabel.setText(strings[40]);
        this.titleLabel.setMaximumSize(new Dimension(239, 44));
        this.titleLabel.setMinimumSize(new Dimension(0, 44));
        this.titleLabel.setPreferredSize(new Dimension(100, 44));
        GridBagConstraints titleConstraints = new GridBagConstraints();
        titleConstraints.anchor = GridBagConstraints.LINE_END;
        this.titleBar.add(this.titleLabel, titleConstraints);
        this.headerPanel.add(this.titleBar, BorderLayout.CENTER);
        this.searchPanel.setOpaque(false);
        this.searchPanel.setPreferredSize(new Dimension(250, 100));
        this.searchPanel.setLayout(new BorderLayout());
        this.searchInnerPanel.setOpaque(false);
        // AbsoluteLayout places children at fixed pixel rectangles: the search button at x 0 with
        // size 40x45, and the field at x 40, y 13 with size 130x20. The field therefore ends at x
        // 170, leaving a 5 px gap before the 75 px window-button column inside the 250 px
        // searchPanel.
        this.searchInnerPanel.setLayout(new AbsoluteLayout());
        this.searchButton.setForeground(new Color(59, 59, 59));
        this.searchButton.setIcon(new ImageIcon(strings[32]));
        this.searchButton.setBorder(null);
        this.searchButton.setBorderPainted(false);
        this.searchButton.setContentAreaFilled(false);
        this.searchButton.setFocusable(false);
        this.searchButton.setMargin(new Insets(0, 0, 0, 0));
        this.searchButton.addActionListener(new SearchButtonListener(this));
        this.searchInnerPanel.add(this.searchButton, new AbsoluteConstraints(0, 0, 40, 45));
        this.searchField.addActionListener(new SearchFieldListener(this));
        this.searchInnerPanel.add(this.searchField, new AbsoluteConstraints(40, 13, 130, 20));
        this.searchPanel.add(this.searchInnerPanel, BorderLayout.CENTER);
        this.windowButtonPanel.setDoubleBuffered(false);
        this.windowButtonPanel.setOpaque(false);
        // The three window buttons split the 75 px preferred width of a one-row grid at 25 px
        // each; their 10x10 preferred sizes do not change that split.
        this.windowButtonPanel.setPreferredSize(new Dimension(75, 32));
        this.windowButtonPanel.setLayout(new GridLayout(1, 0));
        this.minimizeButton.setIcon(new ImageIcon(strings[41]));
        this.minimizeButton.setBorder(null);
        this.minimizeButton.setBorderPainted(false);
        this.minimizeButton.setContentAreaFilled(false);
        this.minimizeButton.setFocusable(false);
        this.minimizeButton.setIconTextGap(0);
        this.minimizeButton.setMargin(new Insets(0, 0, 0, 0));
        this.minimizeButton.setPreferredSize(new Dimension(10, 10));
        this.minimizeButton.setRolloverEnabled(false);
        this.minimizeButton.addActionListener(new MinimizeButtonListener(this));
        this.windowButtonPanel.add(this.minimizeButton);
        this.maximizeButton.setIcon(new ImageIcon(strings[37]));
        this.maximizeButton.setBorder(null);
        this.maximizeButton.setBorderPainted(false);
        this.maximizeButton.setContentAreaFilled(false);
        this.maximizeButton.setFocusable(false);
        this.maximizeButton.setIconTextGap(0);
        this.maximizeButton.setMargin(new Insets(0, 0, 0, 0));
        this.maximizeButton.setPreferredSize(new Dimension(10, 10));
        this.maximizeButton.setRolloverEnabled(false);
        this.maximizeButton.addActionListener(new MaximizeButtonListener(this));
        this.windowButtonPanel.add(this.maximizeButton);
        this.exitButton.setIcon(new ImageIcon(strings[42]));
        this.exitButton.setBorder(null);
        this.exitButton.setBorderPainted(false);
        this.exitButton.setContentAreaFilled(false);
        this.exitButton.setFocusable(false);
        this.exitButton.setIconTextGap(0);
        this.exitButton.setMargin(new Insets(0, 0, 0, 0));
        this.exitButton.setPreferredSize(new Dimension(10, 10));
        this.exitButton.setRolloverEnabled(false);
        this.exitButton.addActionListener(new ExitButtonListener(this));
        this.windowButtonPanel.add(this.exitButton);
        this.searchPanel.add(this.windowButtonPanel, BorderLayout.EAST);
        this.headerPanel.add(this.searchPanel, BorderLayout.EAST);
        this.add(this.headerPanel, BorderLayout.NORTH);
        this.bodyPanel.setBackground(Color.WHITE);
        this.bodyPanel.setDoubleBuffered(false);
        this.bodyPanel.setLayout(new BorderLayout());
        this.tabPane.setLayout(new ContentLayout());
        this.bodyPanel.add(this.tabPane, BorderLayout.NORTH);
        this.bottomPanel.setAlignmentX(0.0F);
        this.bottomPanel.setAlignmentY(0.0F);
        this.bottomPanel.setLayout(new BorderLayout());
        this.tabStrip.setOpaque(false);
        // An 8 px tall strip; with a null layout any child would need its bounds set explicitly.
        this.tabStrip.setPreferredSize(new Dimension(774, 8));
        this.tabStrip.setLayout(null);
        this.bottomPanel.add(this.tabStrip, BorderLayout.NORTH);
        this.titlePanel.setBackground(new Color(102, 102, 102));
        this.titlePanel.setAlignmentX(0.0F);
        this.titlePanel.setAlignmentY(0.0F);
        // A 24 px wide dark gray column on the left of the body; the constructor replaces its
        // label with titleDisplay.
        this.titlePanel.setPreferredSize(new Dimension(24, 298));
        this.titlePanel.setLayout(new BorderLayout());
        this.titleText.setForeground(Color.WHITE);
        this.titleText.setHorizontalAlignment(SwingConstants.CENTER);
        this.titleText.setText(strings[35]);
        this.titleText.setAlignmentY(0.0F);
        this.titleText.setHorizontalTextPosition(SwingConstants.CENTER);
        this.titlePanel.add(this.titleText, BorderLayout.CENTER);
        this.bottomPanel.add(this.titlePanel, BorderLayout.WEST);
        this.wrapPanel.setLayout(new BorderLayout());
        this.tabsPanel.setLayout(new BorderLayout());
        // A single gap gives the childless contentPanel minimum 0, preferred 1536x237 and an
        // unbounded maximum; the constructor removes this panel from tabsPanel.
        GroupLayout groupLayout = new GroupLayout(this.contentPanel);
        this.contentPanel.setLayout(groupLayout);
        groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 1536, Short.MAX_VALUE));
        groupLayout.setVerticalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 237, Short.MAX_VALUE));
        this.tabsPanel.add(this.contentPanel, BorderLayout.CENTER);
        // A 40 px tall row whose controls sit on one line; in the AbsoluteConstraints below, -1
        // for a width or height means the control's preferred size. Spacing: recordPickerButton
        // covers x 10 to 120 and landscape starts at 126; portrait covers 211 to 281 and the check
        // starts at 290.
        this.quickPanel.setPreferredSize(new Dimension(1536, 40));
        this.quickPanel.setLayout(new AbsoluteLayout());
        recordPickerButton.setFont(new Font(strings[1], Font.PLAIN, 12));
        recordPickerButton.setText(strings[38]);
        recordPickerButton.setFocusPainted(false);
        // Placement ignores this 73 px preferred width, because the constraint below fixes the
        // width at 110.
        recordPickerButton.setPreferredSize(new Dimension(73, 22));
        recordPickerButton.addActionListener(new RecordPickerButtonListener(this));
        this.quickPanel.add(recordPickerButton, new AbsoluteConstraints(10, 10, 110, -1));
        this.landscapeRadio.setFont(new Font(strings[1], Font.PLAIN, 12));
        this.landscapeRadio.setText(strings[44]);
        this.landscapeRadio.addActionListener(new LandscapeListener(this));
        this.quickPanel.add(this.landscapeRadio, new AbsoluteConstraints(126, 8, -1, -1));
        this.portraitRadio.setFont(new Font(strings[1], Font.PLAIN, 12));
        this.portraitRadio.setText(strings[39]);
        this.portraitRadio.addActionListener(new PortraitListener(this));
        this.quickPanel.add(this.portraitRadio, new AbsoluteConstraints(211, 8, 70, -1));
        this.showTodayCheck.setFont(new Font(strings[1], Font.PLAIN, 12));
        this.showTodayCheck.setText(strings[33]);
        this.showTodayCheck.addActionListener(new ShowTodayCheckListener(this));
        this.quickPanel.add(this.showTodayCheck, new AbsoluteConstraints(290, 8, -1, -1));
        // Added here so the row exists in the tree; the constructor's selectDefaultTask call
        // removes it again.
        this.tabsPanel.add(this.quickPanel, BorderLayout.NORTH);
        this.wrapPanel.add(this.tabsPanel, BorderLayout.CENTER);
        this.bottomPanel.add(this.wrapPanel, BorderLayout.CENTER);
        this.bodyPanel.add(this.bottomPanel, BorderLayout.CENTER);
        this.add(this.bodyPanel, BorderLayout.CENTER);
    }

    /**
     * Order matters: prepareExit runs first, the location is saved only when AppState reports it
     * is loaded, and System.exit comes last because nothing after it runs. If either earlier call
     * throws, the process does not exit here.
     */
    private void exitApplication(ActionEvent event) {
        JFrameRibbonTest.prepareExit();
        if (AppState.instance.isLoaded()) {
            AppState.instance.saveLocation();
        }

        System.exit(0);
    }

    /**
     * Refreshes the recent-file list before showing it, then opens the popup just under the
     * clicked button, at its screen location plus its height minus 3, so the popup overlaps the
     * button's lower 3 px. Example: a button at screen (100, 20) with height 33 opens the popup at
     * (100, 50). The source must be a JButton that is showing, or the cast or getLocationOnScreen
     * throws.
     */
    private void showFileMenu(ActionEvent event) {
        this.fileMenu.updateRecentFiles();
        Point location = ((JButton) event.getSource()).getLocationOnScreen();
        location.y += ((JButton) event.getSource()).getHeight() - 3;
        ((RibbonPopupButton) this.fileMenu.popupButton).showPopup(location);
    }

    /**
     * Runs the print menu item's action with this same event, so ribbon and menu printing share
     * one action.
     */
    private void printCurrentPage(ActionEvent event) {
        AppState.getMenus().printItem.getAction().actionPerformed(event);
    }

    /**
     * Same placement as showFileMenu, after refreshing the tools panel.
     */
    private void showToolsMenu(ActionEvent event) {
        this.toolsMenu.refresh();
        Point location = ((JButton) event.getSource()).getLocationOnScreen();
        location.y += ((JButton) event.getSource()).getHeight() - 3;
        ((RibbonPopupButton) this.toolsMenu.popupButton).showPopup(location);
    }

    /**
     * Forwards to the back menu item's action; forward below does the same with the forward item.
     */
    private void goBack(ActionEvent event) {
        AppState.getMenus().backItem.getAction().actionPerformed(event);
    }

    private void goForward(ActionEvent event) {
        AppState.getMenus().forwardItem.getAction().actionPerformed(event);
    }

    /**
     * The search button and the search field both end up in runSearch.
     */
    private void onSearchAction(ActionEvent event) {
        this.runSearch(event);
    }

    /**
     * Counts the frame as maximized only when both the MAXIMIZED_VERT (4) and MAXIMIZED_HORIZ (2)
     * bits are set; it then restores to NORMAL and stops there when BasePanel.flag is false,
     * otherwise it continues to MAXIMIZED_BOTH. Example: a frame maximized only horizontally has
     * state 2, and 2 & 4 = 0, so it is fully maximized rather than restored.
     */
    private void toggleMaximize(ActionEvent event) {
        int state = JFrameRibbonTest.ribbonFrame.getExtendedState();
        if ((state & Frame.MAXIMIZED_VERT) != 0 && (state & Frame.MAXIMIZED_HORIZ) != 0) {
            JFrameRibbonTest.ribbonFrame.setExtendedState(Frame.NORMAL);
            if (!BasePanel.flag) {
                return;
            }
        }

        JFrameRibbonTest.ribbonFrame.setExtendedState(Frame.MAXIMIZED_BOTH);
    }

    /**
     * Copies the ribbon field's text into the menus' search field before firing the search action,
     * so the shared field already holds this text when the action runs; swapping the two lines
     * would fire it with the previous text.
     */
    private void runSearch(ActionEvent event) {
        AppState.getMenus().searchField.setText(this.searchField.getText());
        AppState.getMenus().searchItem.getAction().actionPerformed(event);
    }

    /**
     * ICONIFIED replaces the whole extended state, so any maximized bits are cleared at the same
     * time.
     */
    private void minimizeWindow(ActionEvent event) {
        JFrameRibbonTest.ribbonFrame.setExtendedState(Frame.ICONIFIED);
    }

    /**
     * The same true second argument is passed in setPortrait; the radio group keeps the two
     * buttons exclusive.
     */
    private void setLandscape(ActionEvent event) {
        EventBus.getInstance().setOrientation(Orientation.LANDSCAPE, true);
    }

    private void setPortrait(ActionEvent event) {
        EventBus.getInstance().setOrientation(Orientation.PORTRAIT, true);
    }

    /**
     * Swing toggles the box before firing its action, so isSelected here gives the new state.
     */
    private void toggleShowToday(ActionEvent event) {
        EventBus.getInstance().setShowToday(this.showTodayCheck.isSelected());
    }

    /**
     * Opens a new SelectionDialog on every click with the list EventBus returns at that moment.
     */
    private void showRecordPicker(ActionEvent event) {
        Vector items = EventBus.getInstance().getItems();
        (new SelectionDialog()).open(items);
    }

    // Entry points used by the listener classes.
    static void invokeShowFileMenu(RibbonView view, ActionEvent event) {
        // Static and package-private, so a class in this package can reach the private handler
        // through any given view; each helper does nothing beyond that call.
        view.showFileMenu(event);
    }

    static void invokePrintCurrentPage(RibbonView view, ActionEvent event) {
        view.printCurrentPage(event);
    }

    static void invokeShowToolsMenu(RibbonView view, ActionEvent event) {
        view.showToolsMenu(event);
    }

    static void invokeGoBack(RibbonView view, ActionEvent event) {
        view.goBack(event);
    }

    static void invokeGoForward(RibbonView view, ActionEvent event) {
        view.goForward(event);
    }

    /**
     * Two entry points reach runSearch: this one through onSearchAction, and the next one
     * directly.
     */
    static void invokeOnSearchAction(RibbonView view, ActionEvent event) {
        view.onSearchAction(event);
    }

    static void invokeRunSearch(RibbonView view, ActionEvent event) {
        view.runSearch(event);
    }

    static void invokeMinimizeWindow(RibbonView view, ActionEvent event) {
        view.minimizeWindow(event);
    }

    /**
     * toggleMaximize is also reached from onMouseClicked, with a null event.
     */
    static void invokeToggleMaximize(RibbonView view, ActionEvent event) {
        view.toggleMaximize(event);
    }

    static void invokeExitApplication(RibbonView view, ActionEvent event) {
        view.exitApplication(event);
    }

    static void invokeShowRecordPicker(RibbonView view, ActionEvent event) {
        view.showRecordPicker(event);
    }

    static void invokeSetLandscape(RibbonView view, ActionEvent event) {
        view.setLandscape(event);
    }

    static void invokeSetPortrait(RibbonView view, ActionEvent event) {
        view.setPortrait(event);
    }

    static void invokeToggleShowToday(RibbonView view, ActionEvent event) {
        view.toggleShowToday(event);
    }

    Component firstComponent = null;
    Component secondComponent = null;
    JLabel firstLabel = null;
    JLabel secondLabel = null;
    int savedWidth = -1;
    int savedHeight = -1;
    int savedX = -1;
    int savedY = -1;

    /**
     * Created by field initializers that run after super() and before the constructor body, so
     * both exist when initComponents and the title swap use them; each receives this view while it
     * is still being constructed.
     */
    public GridBagLayout titleLayout = new TitleLayout(this);
    public JLabel titleDisplay = new TitleLabel(this);
    /**
     * Public, and assigned in the constructor; showFileMenu and showToolsMenu depend on the
     * popupButton set on each there.
     */
    public RecentFilesPanel fileMenu;
    public ToolsMenuPanel toolsMenu;
    private ButtonGroup orientationGroup;
    public JButton backButton;
    private JButton exitButton;
    private JButton fileMenuButton;
    public JButton forwardButton;
    private JButton toolsMenuButton;
    private JButton maximizeButton;
    private JButton minimizeButton;
    public JButton printButton;
    private JButton searchButton;
    /**
     * Static, so each new RibbonView replaces the one button that every instance and outside code
     * see through this field.
     */
    public static JButton recordPickerButton;
    public JCheckBox showTodayCheck;
    private JLabel titleLabel;
    private JLabel iconLabel;
    /**
     * After construction this points at titleDisplay, and setName writes through it.
     */
    private JLabel titleText;
    private JLabel logoLabel;
    private JPanel searchPanel;
    private JPanel searchInnerPanel;
    private JPanel contentPanel;
    private JPanel titlePanel;
    private JPanel wrapPanel;
    private JPanel bodyPanel;
    private JPanel tabsPanel;
    private JPanel tabStrip;
    private JPanel bottomPanel;
    /**
     * Public, and reassigned in the constructor after initComponents; getTabPane casts it.
     */
    public JPanel tabPane;
    private JPanel quickPanel;
    private JPanel titleBar;
    private JPanel headerPanel;
    private JPanel headerButtonPanel;
    public JRadioButton landscapeRadio;
    public JRadioButton portraitRadio;
    private JTextField searchField;
    public JPanel windowButtonPanel;
    /**
     * Filled once by the static initializer with 47 entries, indices 0 to 46; every icon path,
     * font name and text in this class is read from it.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        // Walks a state machine, one outer pass per entry: state -1 takes the default branch and
        // stores entry 0, each state k from 0 to 44 stores entry k + 1 and moves to state k + 1,
        // and state 45 stores entry 46 and then publishes the table. Entries are therefore filled
        // in order 0 through 46.
        String[] table = new String[47];
        String[] target = table;
        int index = 0;
        String encoded = "";
        // Starts at -1 so the first entry goes through the default branch into index 0.
        int nextState = -1;
        decode: while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            // Phase 1 checks whether every character has been handled and phase 0 transforms one
            // character; a one-character input starts straight in phase 0.
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The key cycles with period 5 over the character position: positions 0, 5
                        // and 10 share one key, positions 1, 6 and 11 the next, and so on.
                        switch (pos % 5) {
                            case 0:
                                key = 48;
                                break;
                            case 1:
                                key = 114;
                                break;
                            case 2:
                                key = 45;
                                break;
                            case 3:
                                key = 50;
                                break;
                            default:
                                key = 37;
                                break;
                        }
                        // XOR with the position's key, written back into the same array, so the
                        // buffer is changed in place.
                        work[at] = (char) (ch ^ key);
                        pos++;
                        // limit holds the input length, so for a non-empty input this breaks after
                        // one character and returns to phase 1 for the bounds check.
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                // Once pos reaches the length, the transformed buffer becomes the entry; intern()
                // makes equal entries share one String instance.
                if ((limit = limit) <= pos) {
                    String decoded = new String(buffer).intern();
                    int end = limit;
                    // Each case stores the entry at index, then sets the next index and state and
                    // resets encoded before jumping back to the top of decode.
                    switch (state) {
                        case 0:
                            target[index] = decoded;
                            target = table;
                            index = 2;
                            encoded = "";
                            nextState = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = table;
                            index = 3;
                            encoded = "";
                            nextState = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = table;
                            index = 4;
                            encoded = "";
                            nextState = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = table;
                            index = 5;
                            encoded = "";
                            nextState = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = table;
                            index = 6;
                            encoded = "";
                            nextState = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            target = table;
                            index = 7;
                            encoded = "";
                            nextState = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded;
                            target = table;
                            index = 8;
                            encoded = "";
                            nextState = 7;
                            continue decode;
                        case 7:
                            target[index] = decoded;
                            target = table;
                            index = 9;
                            encoded = "";
                            nextState = 8;
                            continue decode;
                        case 8:
                            target[index] = decoded;
                            target = table;
                            index = 10;
                            encoded = "";
                            nextState = 9;
                            continue decode;
                        case 9:
                            target[index] = decoded;
                            target = table;
                            index = 11;
                            encoded = "";
                            nextState = 10;
                            continue decode;
                        case 10:
                            target[index] = decoded;
                            target = table;
                            index = 12;
                            encoded = "";
                            nextState = 11;
                            continue decode;
                        case 11:
                            target[index] = decoded;
                            target = table;
                            index = 13;
                            encoded = "";
                            nextState = 12;
                            continue decode;
                        case 12:
                            target[index] = decoded;
                            target = table;
                            index = 14;
                            encoded = "";
                            nextState = 13;
                            continue decode;
                        case 13:
                            target[index] = decoded;
                            target = table;
                            index = 15;
                            encoded = "";
                            nextState = 14;
                            continue decode;
                        case 14:
                            target[index] = decoded;
                            target = table;
                            index = 16;
                            encoded = "";
                            nextState = 15;
                            continue decode;
                        case 15:
                            target[index] = decoded;
                            target = table;
                            index = 17;
                            encoded = "";
                            nextState = 16;
                            continue decode;
                        case 16:
                            target[index] = decoded;
                            target = table;
                            index = 18;
                            encoded = "";
                            nextState = 17;
                            continue decode;
                        case 17:
                            target[index] = decoded;
                            target = table;
                            index = 19;
                            encoded = "";
                            nextState = 18;
                            continue decode;
                        case 18:
                            target[index] = decoded;
                            target = table;
                            index = 20;
                            encoded = "";
                            nextState = 19;
                            continue decode;
                        case 19:
                            target[index] = decoded;
                            target = table;
                            index = 21;
                            encoded = "";
                            nextState = 20;
                            continue decode;
                        case 20:
                            target[index] = decoded;
                            target = table;
                            index = 22;
                            encoded = "";
                            nextState = 21;
                            continue decode;
                        case 21:
                            target[index] = decoded;
                            target = table;
                            index = 23;
                            encoded = "";
                            nextState = 22;
                            continue decode;
                        case 22:
                            target[index] = decoded;
                            target = table;
                            index = 24;
                            encoded = "";
                            nextState = 23;
                            continue decode;
                        case 23:
                            target[index] = decoded;
                            target = table;
                            index = 25;
                            encoded = "";
                            nextState = 24;
                            continue decode;
                        case 24:
                            target[index] = decoded;
                            target = table;
                            index = 26;
                            encoded = "";
                            nextState = 25;
                            continue decode;
                        case 25:
                            target[index] = decoded;
                            target = table;
                            index = 27;
                            encoded = "";
                            nextState = 26;
                            continue decode;
                        case 26:
                            target[index] = decoded;
                            target = table;
                            index = 28;
                            encoded = "";
                            nextState = 27;
                            continue decode;
                        case 27:
                            target[index] = decoded;
                            target = table;
                            index = 29;
                            encoded = "";
                            nextState = 28;
                            continue decode;
                        case 28:
                            target[index] = decoded;
                            target = table;
                            index = 30;
                            encoded = "";
                            nextState = 29;
                            continue decode;
                        case 29:
                            target[index] = decoded;
                            target = table;
                            index = 31;
                            encoded = "";
                            nextState = 30;
                            continue decode;
                        case 30:
                            target[index] = decoded;
                            target = table;
                            index = 32;
                            encoded = "";
                            nextState = 31;
                            continue decode;
                        case 31:
                            target[index] = decoded;
                            target = table;
                            index = 33;
                            encoded = "";
                            nextState = 32;
                            continue decode;
                        case 32:
                            target[index] = decoded;
                            target = table;
                            index = 34;
                            encoded = "";
                            nextState = 33;
                            continue decode;
                        case 33:
                            target[index] = decoded;
                            target = table;
                            index = 35;
                            encoded = "";
                            nextState = 34;
                            continue decode;
                        case 34:
                            target[index] = decoded;
                            target = table;
                            index = 36;
                            encoded = "";
                            nextState = 35;
                            continue decode;
                        case 35:
                            target[index] = decoded;
                            target = table;
                            index = 37;
                            encoded = "";
                            nextState = 36;
                            continue decode;
                        case 36:
                            target[index] = decoded;
                            target = table;
                            index = 38;
                            encoded = "";
                            nextState = 37;
                            continue decode;
                        case 37:
                            target[index] = decoded;
                            target = table;
                            index = 39;
                            encoded = "";
                            nextState = 38;
                            continue decode;
                        case 38:
                            target[index] = decoded;
                            target = table;
                            index = 40;
                            encoded = "";
                            nextState = 39;
                            continue decode;
                        case 39:
                            target[index] = decoded;
                            target = table;
                            index = 41;
                            encoded = "";
                            nextState = 40;
                            continue decode;
                        case 40:
                            target[index] = decoded;
                            target = table;
                            index = 42;
                            encoded = "";
                            nextState = 41;
                            continue decode;
                        case 41:
                            target[index] = decoded;
                            target = table;
                            index = 43;
                            encoded = "";
                            nextState = 42;
                            continue decode;
                        case 42:
                            target[index] = decoded;
                            target = table;
                            index = 44;
                            encoded = "";
                            nextState = 43;
                            continue decode;
                        case 43:
                            target[index] = decoded;
                            target = table;
                            index = 45;
                            encoded = "";
                            nextState = 44;
                            continue decode;
                        case 44:
                            target[index] = decoded;
                            target = table;
                            index = 46;
                            encoded = "";
                            nextState = 45;
                            continue decode;
                        // The last state stores entry 46 and only then assigns the final field,
                        // exactly once, after all 47 entries are in place.
                        case 45:
                            target[index] = decoded;
                            strings = table;
                            break decode;
                        // Reached only for the starting state -1, since every nextState set above
                        // lies between 0 and 45.
                        default:
                            target[index] = decoded;
                            target = table;
                            index = 1;
                            encoded = "";
                            nextState = 0;
                            continue decode;
                    }
                }
                // Not yet at the end, so go back and transform the next character.
                phase = 0;
            }
        }
    }
}
