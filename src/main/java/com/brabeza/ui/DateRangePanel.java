/*
 * Draws a title line and a start/end date line, and lets the user click either date to pick a new
 * one in a dialog. Painting is lazy: setDateRange, setLabel and preference changes only set the
 * dirty flag and ask for a repaint, and paintComponent then rebuilds the DrawList of text, color
 * and underline commands and records where the two dates were drawn. Those two rectangles are
 * shared by painting, hovering, clicking and tooltips, and both stay empty until the first
 * rebuild, so no point hits them before that. The constructor registers the panel with the event
 * bus and with the date order and separator preferences.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;

/**
 * Panel that controls the starting and ending date of a time span.
 *
 */

public class DateRangePanel extends JPanel
                        implements MouseMotionListener, MouseListener, DateRangeListener, TooltipProvider
{

    /**
     * Start and end dates of the range
     */

    private Date startDate, endDate;

    /**
     * Appended after the title text on the first drawn line; null is drawn as nothing.
     */
    private String label;
    /**
     * Recorded drawing commands, replayed on every paint and cleared and refilled only while dirty
     * is set.
     */
    DrawList canvas = null;

    /**
     * Screen areas of the formatted start and end dates, replaced on each rebuild and read by
     * mouseMoved, mouseClicked and getToolTipText.
     */
    private Rectangle startBounds = new Rectangle(), endBounds = new Rectangle();

    /**
     * Size reported by this panel
     */

    private int contentWidth, contentHeight;
    private boolean dirty = true; // if set to true canvas is recreated on paintComponent
    private static final Color textColor = Color.black;
    /**
     * Dialog titles for the start and end date pickers, each run through LocalText once when the
     * class loads.
     */
    private static final String startTitle, endTitle;
    /**
     * Eleven entries filled by the static initializer: 0 follows each line's heading, 1 sits
     * between the two dates, 2 and 3 are LocalText keys, 4 and 5 are tooltips, 6, 7 and 10 are
     * date pattern pieces, and 8 and 9 are compared with the date order preference.
     */
    private static final String[] strings;
    private boolean hovered = false;

    static {
        // The loop is a state machine: state -1 takes the default case and fills slot 0, and each
        // later state stores at j, then advances j and state, so slots 0 to 10 are filled in order
        // until state 9 fills slot 10 and leaves. Each round passes res through toXorChars and
        // then xorToString.
        String[] as = new String[11];
        String[] result = as;
        int j = 0;
        String res = "";
        int state = -1;
        decoding:
        while (true) {
            String decoded = xorToString(toXorChars(res));
            switch (state) {
                case 0:
                    result[j] = decoded;
                    result = as;
                    j = 2;
                    res = "";
                    state = 1;
                    break;

                case 1:
                    result[j] = decoded;
                    result = as;
                    j = 3;
                    res = "";
                    state = 2;
                    break;

                case 2:
                    result[j] = decoded;
                    result = as;
                    j = 4;
                    res = "";
                    state = 3;
                    break;

                case 3:
                    result[j] = decoded;
                    result = as;
                    j = 5;
                    res = "";
                    state = 4;
                    break;

                case 4:
                    result[j] = decoded;
                    result = as;
                    j = 6;
                    res = "";
                    state = 5;
                    break;

                case 5:
                    result[j] = decoded;
                    result = as;
                    j = 7;
                    res = "";
                    state = 6;
                    break;

                case 6:
                    result[j] = decoded;
                    result = as;
                    j = 8;
                    res = "";
                    state = 7;
                    break;

                case 7:
                    result[j] = decoded;
                    result = as;
                    j = 9;
                    res = "";
                    state = 8;
                    break;

                case 8:
                    result[j] = decoded;
                    result = as;
                    j = 10;
                    res = "";
                    state = 9;
                    break;

                case 9:
                    result[j] = decoded;
                    break decoding;

                default:
                    result[j] = decoded;
                    result = as;
                    j = 1;
                    res = "";
                    state = 0;
                    break;
            }
        }
        strings = as;

        // The first round (state -1) produces the start title and the second round (state 0) the
        // end title, then the loop ends.
        String startText = null;
        String endText;
        res = "";
        state = -1;
        while (true) {
            String decoded = xorToString(toXorChars(res));
            if (state == 0) {
                endText = LocalText.getText(decoded);
                break;
            }
            startText = LocalText.getText(decoded);
            res = "";
            state = 0;
        }
        startTitle = startText;
        endTitle = endText;
    }


    /**
     * Width comes from the panel width preference, truncated to int.
     */
    public DateRangePanel(){
       setFocusable(true);

       canvas = new DrawList();
       Font font = ChartHost.getLabelFont();
       setFont(font);

       contentWidth = (int) Preferences.getPanelWidthOption().getNumericValue();
       // Height is two font lines plus 25 for the first baseline, 2 and 10 of padding; with a font
       // height of 15 that is 30 + 37 = 67.
       contentHeight = (int) ( getFontMetrics(font).getHeight() * 2 + 25.0F + 2.0F + 10.0F);

       EventBus.getInstance().addDateRangeListener(this);
       Preferences.getDateOrderOption().addListener(this);
       Preferences.getDateSeparatorOption().addListener(this);

   }

    @Override
    public void paintComponent(Graphics graphics){
        Graphics2D g2d = (Graphics2D) graphics;
        // The background is set before super.paintComponent so the fill uses it.
        this.setBackground(Color.WHITE);
        super.paintComponent(g2d);

        // The rebuild formats the dates with the current preferences, so a preference change shows
        // up only after dirty is set again.
        if(dirty) {
           canvas.clear(); 
           StringBuffer sb = new StringBuffer();
           sb.append(LocalText.getText(strings[3]));
           sb.append(strings[0]);

           sb.append(label != null ? label : "");

           float x, y;

           SimpleDateFormat df = createDateFormat();
           StringBuffer startSb = new StringBuffer();
           startSb.append(LocalText.getText(strings[2]));
           startSb.append(strings[0]);

           String start =  startDate != null ? df.format(startDate) : "", 
                  end = endDate != null ? df.format(endDate) : "";

           canvas.addFont(false, getFont());
           FontMetrics fm = getFontMetrics(getFont());
           // Both lines start at the same x, centered on the wider of the two; with a content
           // width of 300 and a widest line of 120, x is 90.
           int size = Math.max(fm.stringWidth(startSb + start + strings[1] + end),
                               fm.stringWidth(sb.toString()));
           x = (getContentWidth() - size) / 2.0F;
           // The first baseline sits 25 pixels down, and the second sits one font height plus 5
           // below it.
           y = 25.0F;

           canvas.addColor(false, textColor);
           canvas.addText(false,  sb.toString(), x, y);
           y += fm.getHeight() + 5.0F;

           canvas.addText(false,  startSb.toString(), x, y);
           x += fm.stringWidth(startSb.toString());
           canvas.addText(false,  start, x, y);
           size = fm.stringWidth(start);
           // The underline runs one pixel below the baseline across the date only, showing that it
           // can be clicked.
           canvas.addLine(false,  x, y + 1.0F, x + size, y + 1.0F);
           // The box reaches from one font height above the baseline down to it; a missing date
           // gives a zero-width box that no point hits.
           startBounds = new Rectangle((int) x, (int) y - fm.getHeight(), size, fm.getHeight());

           x += size;
           canvas.addText(false,  strings[1], x, y);
           x += fm.stringWidth(strings[1]);
           canvas.addText(false,  end, x, y);
           size = fm.stringWidth(end);
           canvas.addLine(false,  x, y + 1.0F, x + size, y + 1.0F);
           endBounds = new Rectangle((int) x, (int) y - fm.getHeight(), size, fm.getHeight());
           // Later paints replay the same commands until something sets dirty again.
           dirty = false;
        }

        canvas.paint(g2d);
    }


    /**
     * Builds the display pattern from the date order and separator preferences. With
     * EventBus.passThrough false, an order equal to strings[9] gives pieces 7, 10, 6; strings[8]
     * gives 10, 7, 6; and any other value gives 6, 10, 7, each joined by the separator. The order
     * value must be non-null, since equals is called on it.
     */
    private  static SimpleDateFormat createDateFormat() {
        boolean passThrough = EventBus.passThrough;
        String order = Preferences.getDateOrderOption().getValue();
        String separator = Preferences.getDateSeparatorOption().getValue();
        StringBuffer pattern = new StringBuffer();
        chosen:
        {
            if(order.equals(strings[9])) {
                pattern.append(strings[7]).append(separator).append(strings[10]).append(separator).append(strings[6]);
                if(!passThrough) break chosen;
            }
            if(order.equals(strings[8])) {
                pattern.append(strings[10]).append(separator).append(strings[7]).append(separator).append(strings[6]);
                if(passThrough)
                    pattern.append(strings[6]).append(separator).append(strings[10]).append(separator).append(strings[7]);
            } else {
                pattern.append(strings[6]).append(separator).append(strings[10]).append(separator).append(strings[7]);
            }
        }
        return new SimpleDateFormat(pattern.toString());
    }

    /**
     * Arrays of any length except one are returned unchanged; a single character is XORed with 97
     * first. The loop body runs once, because any length other than one returns straight away.
     */
    private static char[] toXorChars(String s)
    {
        char ac[] = s.toCharArray();
        int i;
        do {
            i = ac.length;
            if(i != 1)
                return ac;
        } while(i == 0);
        ac[0] ^= 97;

        return ac;
    }

    /**
     * Each character is XORed with a key picked by its position modulo 5 (0→52, 1→26, 2→108, 3→35,
     * 4→97), so index 7 uses 108. The guard keeps the single pass that the do-while always makes
     * from indexing an empty array. The result is interned.
     */
    private static String xorToString(char ac[])
    {
        int length = ac.length;
        int i = 0;
        // each character is XORed with a repeating five-value key
        do
        {
            int j;
            switch(i % 5)
            {
            default:
                j = 97;
                break;

            case 1: // '\001'
                j = 26;
                break;

            case 2: // '\002'
                j = 108;
                break;

            case 3: // '\003'
                j = 35;
                break;

            case 0: // '\0'
                j = 52;
                break;
            }
            if (i < length) ac[i] = (char)(ac[i] ^ j);
            i++;
        } while(i < length);

        String result = new String(ac).intern();
        return result;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public Rectangle getBounds(){
        return new Rectangle(0,0,getContentWidth(), getContentHeight());
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(getContentWidth(), getContentHeight());
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(getContentWidth(), getContentHeight());
    }

    @Override
    public void setDateRange(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        dirty = true;
        repaint();
    }

    /**
     * A new label changes the title line and its width, so the whole layout is rebuilt.
     */
    public void setLabel(String newLabel) {
        label = newLabel;
        dirty = true;
        repaint();
    }

    // nothin' to do
    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        if(!hovered && (startBounds.contains(e.getPoint()) || endBounds.contains(e.getPoint()))){
            AppState.showHandCursor();
            hovered = true;
            if(!EventBus.passThrough) return;
        }
        if(hovered && !startBounds.contains(e.getPoint()) & !endBounds.contains(e.getPoint())){
           AppState.endWait(true);
           hovered = false;
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // ask for a new date for the clicked bound and publish the changed range
        if(startBounds.contains(e.getPoint())) {
            DateDialog.show(startDate, startTitle);
            // DateDialog.result equal to 1 means the user accepted a date; any other value leaves
            // the range as it was.
            if(DateDialog.result != 1) return;
            startDate = DateDialog.getSelectedDate();
            // The local field is updated before publishing, and the current end date is sent along
            // unchanged.
            EventBus.getInstance().setDateRange(startDate, endDate, true);
            if(!EventBus.passThrough) return;
        }
        if(endBounds.contains(e.getPoint())) {
            DateDialog.show(endDate, endTitle);
            if(DateDialog.result == 1) {
                // Same as for the start bound, keeping the current start date.
                endDate = DateDialog.getSelectedDate();
                EventBus.getInstance().setDateRange(startDate, endDate, true);
            }
        }
    }

    // nothin' to do
    @Override
    public void mousePressed(MouseEvent e) {
    }

    // nothin' to do
    @Override
    public void mouseReleased(MouseEvent e) {
    }

    // nothin' to do
    @Override
    public void mouseEntered(MouseEvent e) {
    }

    // nothin' to do
    @Override
    public void mouseExited(MouseEvent e) {
    }

    /**
     * Fires for both the date order and separator preferences, so the next paint reformats the
     * dates with the new pattern.
     */
    @Override
    public void onPreferenceChanged(PropertyChange option, String key, String value) {
        dirty = true; 
        repaint();
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        // Returns strings[5] over the start date, strings[4] over the end date, and null
        // elsewhere, which Swing treats as no tooltip.
        if(startBounds.contains(event.getPoint()))
            return strings[5];
        if(endBounds.contains(event.getPoint()))
            return strings[4];
        else return null; 
    }

}
