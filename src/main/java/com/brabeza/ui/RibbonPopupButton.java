/*
 * Draws a ribbon button with an icon, a title and a trailing separator, and opens a JWindow popup
 * just below it when it is clicked. The popup content is a fresh panel from createPopupPanel in
 * the centre, wrapped by optional header, body, footer and side panels in a BorderLayout. A mouse
 * press highlights the button with a gradient and a release clears it; both routes go through the
 * static entry points called by the mouse listener. Three static fields track the open popup, the
 * button that opened it and the pressed button for all instances, and every constructor resets all
 * three to null.
 */
package com.brabeza.ui;

import com.sun.awt.AWTUtilities;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

public class RibbonPopupButton extends BasePanel {

    /**
     * Set on press and cleared on release; paintHighlight draws the gradient only while it is
     * true.
     */
    boolean highlighted;

    /**
     * One popup window shared by all buttons, so opening one popup replaces the tracking of the
     * previous one.
     */
    static JWindow popupWindow;
    static RibbonPopupButton openButton;
    static RibbonPopupButton pressedButton;

    private JLabel iconLabel;
    private JPanel contentPanel;
    private JPanel bodyPanel;
    private JPanel headerPanel;
    private JPanel footerPanel;
    private JPanel sidePanel;
    private JPanel innerPanel;
    private JPanel popupContent;
    private JSeparator separator;
    private JLabel titleLabel;


    private void updateIcon() {
        // Loads the title icon from a file under the settings path, replacing the icon that
        // initComponents set.
        titleLabel.setIcon(new ImageIcon(Environment.getSettingsPath() + strings[5]));
    }


    public RibbonPopupButton() {
        initComponents();
        updateIcon();
        highlighted = false;
        // Clears the shared popup tracking for every button, not only this one.
        popupWindow = null;
        openButton = null;
        pressedButton = null;
        JFrameRibbonTest.applyDefaultFont(this);
        // The same 10-pixel widening applies on Mac or under a non-default locale, e.g. a
        // preferred size of 51x84 becomes 61x84.
        if (Environment.isMac()) {
            Dimension size = getPreferredSize();
            setPreferredSize(new Dimension(size.width + 10, size.height));
        } else if (!LocalText.isDefaultLocale()) {
            Dimension size = getPreferredSize();
            setPreferredSize(new Dimension(size.width + 10, size.height));
        }
    }


    public RibbonPopupButton(Icon icon, String text) {
        initComponents();
        // Replaces the default icon and text that initComponents set.
        titleLabel.setIcon(icon);
        titleLabel.setText(text);
        highlighted = false;
        popupWindow = null;
        openButton = null;
        pressedButton = null;
        JFrameRibbonTest.applyDefaultFont(this);
        if (Environment.isMac()) {
            Dimension size = getPreferredSize();
            setPreferredSize(new Dimension(size.width + 10, size.height));
        } else if (!LocalText.isDefaultLocale()) {
            Dimension size = getPreferredSize();
            setPreferredSize(new Dimension(size.width + 10, size.height));
        }
    }


    /**
     * The panels take effect on the next showPopup; a null argument leaves that border region of
     * the popup empty.
     */
    public void setPanels(JPanel header, JPanel body, JPanel side, JPanel footer) {
        headerPanel = header;
        bodyPanel = body;
        footerPanel = footer;
        sidePanel = side;
    }


    public void showPopup(Point position) {
        // A visible popup is closed through a daemon Timer task that starts at once and repeats
        // every 5 ms; clicking the button that owns it only closes it, which makes the button a
        // toggle.
        if (popupWindow != null && popupWindow.isVisible()) {
            // close the popup that is already open
            new Timer(true).schedule(new PopupCloseTask(popupWindow), 0, 5);
            if (this == openButton) {
                return;
            }
        }
        popupWindow = null;
        BasePanel content = createPopupPanel();
        content.setPopupMode(true);
        JWindow window = new JWindow(JFrameRibbonTest.ribbonFrame);
        window.setFocusable(true);
        // popupContent is reused between openings, so it is emptied before the new content and the
        // four side panels are added again.
        popupContent.removeAll();
        popupContent.add(content, BorderLayout.CENTER);
        // populate all panels and sub-panels
        if (headerPanel != null) {
            popupContent.add(headerPanel, BorderLayout.NORTH);
        }
        if (bodyPanel != null) {
            popupContent.add(bodyPanel, BorderLayout.WEST);
        }
        if (footerPanel != null) {
            popupContent.add(footerPanel, BorderLayout.SOUTH);
        }
        if (sidePanel != null) {
            popupContent.add(sidePanel, BorderLayout.EAST);
        }
        window.setContentPane(popupContent);
        // Packing before placing sizes the window to its content.
        window.pack();
        // Places the popup one pixel below the button, e.g. a button at screen y 100 with height
        // 84 puts it at y 185.
        window.setLocation(position.x, position.y + getBounds().height + 1);
        // Add the focus listener to our contained component
        PopupFocusListener listener = new PopupFocusListener(this, window);
        content.addPopupFocusListener(listener);
        // ... and add it to the window to catch focus lost on it
        window.addFocusListener(listener);
        popupWindow = window;
        openButton = this;
        try {
            // Exceptions from the opacity call are caught and ignored, and the popup is then shown
            // as it is.
            AWTUtilities.setWindowOpacity(window, 0.999f);
        } catch (Exception e) {
            // leave all as is
        }
        window.setVisible(true);
        // Focus is requested only after the window is visible, so the content can receive it.
        content.requestFocus();
    }


    public void paintHighlight(Graphics g) {
        // Without the highlight, normal component painting is done instead.
        if (!highlighted) {
            super.paintComponent(g);
            return;
        }
        g.getClipBounds();
        Rectangle b = contentPanel.getBounds();
        int width = b.width;
        int height = b.height;
        Graphics2D g2d = (Graphics2D) g;
        Paint pt = g2d.getPaint();
        Color c1 = Color.WHITE;
        Color c2 = new Color(226, 229, 233);
        // GradientPaint is acyclic here, so with a height of 84 the colour fades from white over
        // rows 0 to 42 and stays at the end colour below that.
        g2d.setPaint(new GradientPaint(0, 0, c1, 0, height / 2, c2));
        g2d.fillRect(0, 0, width, height);
        // Restores the caller's paint so later drawing is unaffected.
        g2d.setPaint(pt);
    }


    public void paintFrame(Graphics g) {
        super.paintComponent(g);
        g.getClipBounds();
        Rectangle b = popupContent.getBounds();
        int width = b.width;
        int height = b.height;
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setPaint(Color.BLACK);
        // The stroke is twice the inset, i.e. 4 pixels wide, and is centred on the path.
        float inset = 2.0f;
        // draw main decoration frame
        Stroke savedStroke = g2d.getStroke();
        g2d.setStroke(new BasicStroke(2 * inset, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND));
        Path2D path = new Path2D.Float();
        // For a 100x80 panel the path runs from x 3 to x 96 and from y 2 to y 77.
        double bottomY = height - 3.0f;
        path.moveTo(inset + 1, bottomY);
        path.lineTo(inset + 1, inset);
        path.lineTo(width - inset - 2, inset);
        path.lineTo(width - inset - 2, bottomY);
        path.closePath();
        g2d.draw(path);
        // draw standard white frame
        g2d.setPaint(Color.WHITE);
        path.reset();
        path.moveTo(inset + 1, bottomY);
        path.lineTo(inset + 1, inset);
        path.lineTo(width - inset - 2, inset);
        path.lineTo(width - inset - 2, bottomY);
        path.closePath();
        g2d.draw(path);
        // draw gradient inside frame
        Color c1 = Color.WHITE;
        Color c2 = new Color(234, 237, 241);
        // Fills the inside of the frame with a gradient; with the same 100x80 example the
        // rectangle starts at (4.5, 4.0) and is 91 wide and 73 high.
        g2d.setPaint(new GradientPaint(0, 0, c1, 0, height - 1, c2));
        Rectangle2D rect = new Rectangle2D.Double(inset + 2.5f, inset + 2.0f, width - inset * 2.0 - 5, bottomY - 4);
        g2d.fill(rect);
        // Puts the original stroke back after drawing.
        g2d.setStroke(savedStroke);
    }


    private void initComponents() {
        // Both custom panels get this button, which lets them draw the frame and the highlight.
        popupContent = new PopupFramePanel(this);
        headerPanel = new JPanel();
        bodyPanel = new JPanel();
        footerPanel = new JPanel();
        sidePanel = new JPanel();
        innerPanel = new JPanel();
        contentPanel = new HighlightPanel(this);
        titleLabel = new JLabel();
        iconLabel = new JLabel();
        separator = new JSeparator();
        // adding all components
        popupContent.setBackground(Color.WHITE);
        popupContent.setLayout(new BorderLayout());
        // Each default side panel gets a 10x20 minimum size and is made transparent so the popup's
        // white background shows through.
        headerPanel.setMinimumSize(new Dimension(10, 20));
        headerPanel.setOpaque(false);
        popupContent.add(headerPanel, BorderLayout.NORTH);
        bodyPanel.setMinimumSize(new Dimension(10, 20));
        bodyPanel.setOpaque(false);
        popupContent.add(bodyPanel, BorderLayout.WEST);
        footerPanel.setMinimumSize(new Dimension(10, 20));
        footerPanel.setOpaque(false);
        footerPanel.setRequestFocusEnabled(false);
        popupContent.add(footerPanel, BorderLayout.SOUTH);
        sidePanel.setMinimumSize(new Dimension(10, 20));
        sidePanel.setOpaque(false);
        innerPanel.setMinimumSize(new Dimension(10, 20));
        innerPanel.setOpaque(false);
        sidePanel.add(innerPanel);
        popupContent.add(sidePanel, BorderLayout.EAST);
        setBorder(BorderFactory.createEmptyBorder(2, 1, 1, 1));
        setOpaque(false);
        // Base size before the Mac or locale widening in the constructors.
        setPreferredSize(new java.awt.Dimension(51, 84));
        // set listeners
        addMouseListener(new RibbonPopupButtonMouseListener(this));
        setLayout(new BorderLayout());
        contentPanel.setOpaque(false);
        contentPanel.setLayout(new BorderLayout());
        titleLabel.setFont(new Font(strings[6], Font.BOLD, 14)); // NOI18N
        titleLabel.setForeground(new Color(102, 109, 124));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setIcon(new ImageIcon(strings[8])); // NOI18N
        titleLabel.setText(strings[9]);
        titleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        titleLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
        contentPanel.add(titleLabel, BorderLayout.NORTH);
        iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        iconLabel.setIcon(new ImageIcon(strings[7])); // NOI18N
        iconLabel.setVerticalAlignment(SwingConstants.TOP);
        contentPanel.add(iconLabel, BorderLayout.CENTER);
        add(contentPanel, BorderLayout.CENTER);
        // The vertical separator on the east side divides this button from the next one in the
        // ribbon.
        separator.setOrientation(SwingConstants.VERTICAL);
        add(separator, BorderLayout.EAST);
    }


    private void onPress(MouseEvent e) {
        highlighted = true;
        // Records this button as the pressed one for all instances.
        RibbonPopupButton.pressedButton = this;
        this.repaint();
    }


    private void onRelease(MouseEvent e) {
        highlighted = false;
        RibbonPopupButton.pressedButton = null;
        // Repaints the parent rather than only this button after the highlight is cleared.
        this.getParent().repaint();
    }


    private void onClick(MouseEvent e) {
        // Passes the button's screen position; showPopup adds the button height itself.
        showPopup(getLocationOnScreen());
    }

    // entry points used by RibbonPopupButtonMouseListener
    static void pressed(RibbonPopupButton button, MouseEvent e) {
        button.onPress(e);
    }

    static void released(RibbonPopupButton button, MouseEvent e) {
        button.onRelease(e);
    }

    static void clicked(RibbonPopupButton button, MouseEvent e) {
        button.onClick(e);
    }


    // Strings are stored masked with a repeating five-value XOR key.
    private static String[] decodeStrings(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // Same scheme as in RibbonCommandAction, but with a different set of five keys,
                // e.g. position 5 gives 5 % 5 = 0 and uses 75.
                switch (i % 5) {
                    case 0:
                        key = 75;
                        break;
                    case 1:
                        key = 43;
                        break;
                    case 2:
                        key = 87;
                        break;
                    case 3:
                        key = 109;
                        break;
                    default:
                        key = 83;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }


    /**
     * Decoded once when the class is initialized, before any constructor runs.
     */
    private static final String strings[] = decodeStrings(new String[]{"", "", "", "", "", "", "", "", "", ""});
}
