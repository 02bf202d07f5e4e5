/*
 * Paints the two-row, 30-pixel-high date scale above a timeline. The upper row (y 0–15) labels
 * coarse periods and the lower row (y 15–30) labels finer ones, and both are placed by turning
 * dates into x positions through the model's TimeScale. The model's mode picks the pair of units,
 * from weeks over days up to years over months. The model comes from the TaskListTab controller
 * and is read again by refresh. The preferred width is the x of the model's end date.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JPanel;

public class GanttScaleHeader extends JPanel {

    /**
     * Source of the time scale, the end date and the mode; refresh fetches it again from the
     * controller.
     */
    TimelineModel model;
    TaskListTab controller;

    Color background = null;
    Color gridColor = null;
    Color textColor = null;

    /**
     * Label formats built in the constructor from the string table: weekFormat for mode 0,
     * monthFormat for mode 1, bimonthFormat for mode 2, quarterFormat for the month labels of mode
     * 3 and yearFormat for mode 4.
     */
    SimpleDateFormat weekFormat = null;
    SimpleDateFormat monthFormat = null;
    SimpleDateFormat bimonthFormat = null;
    SimpleDateFormat quarterFormat = null;
    SimpleDateFormat yearFormat = null;

    Font labelFont = null;
    // letters for displayed days
    final String dayLetters = LocalText.getText(strings[2]);
    // letters for displayed months
    final String monthLetters = LocalText.getText(strings[1]);
    /**
     * Filled by the static block when the class loads, so it is ready before the instance
     * initializers above read it.
     */
    private static final String[] strings;

    // decodes the XOR-obfuscated string table
    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        // Each character is XOR-ed with one of five keys chosen by its position modulo 5, so the
        // key sequence repeats every five characters; each result is interned.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                switch (k % 5) {
                    case 0:
                        key = 41;
                        break;
                    case 1:
                        key = 16;
                        break;
                    case 2:
                        key = 111;
                        break;
                    case 3:
                        key = 83;
                        break;
                    default:
                        key = 71;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
    }

    public GanttScaleHeader(TaskListTab controller) {
        super();
        final boolean flag = TaskListTab.toggled;
        // With the ribbon look the block sets a lighter blue-grey background and leaves early. The
        // plain grey colours are used without the ribbon, and also with it when the shared flag is
        // set; in that case they overwrite the ribbon colours.
        colors: {
            if (AppState.isRibbon()) {
                background = new Color(223, 227, 232);
                gridColor = new Color(120, 120, 120);
                textColor = Color.BLACK;
                if (!flag)
                    break colors;
            }
            this.background = new Color(200, 200, 200);
            this.gridColor = new Color(120, 120, 120);
            this.textColor = Color.BLACK;
        }
        weekFormat = new SimpleDateFormat(strings[6]);
        monthFormat = new SimpleDateFormat(strings[3]);
        bimonthFormat = new SimpleDateFormat(strings[5]);
        quarterFormat = new SimpleDateFormat(strings[0]);
        yearFormat = new SimpleDateFormat(strings[4]);
        // Labels are plain 10-point in the family of Environment.getFont(), inside 15-pixel rows.
        labelFont = new Font(Environment.getFont().getName(), Font.PLAIN, 10);
        this.controller = controller;
        model = controller.getModel();
        setDoubleBuffered(false);
        if (AppState.inProgress)
            TaskListTab.toggled = !flag;
    }

    /**
     * Re-reads the model from the controller and revalidates before repainting, because the
     * preferred width depends on that model's end date.
     */
    public void refresh() {
        model = controller.getModel();
        revalidate();
        repaint();
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        final boolean flag = TaskListTab.toggled;
        Graphics2D g2 = (Graphics2D) graphics;
        // The background is set just before the superclass paint, so the panel is cleared in the
        // chosen colour before any scale lines are drawn.
        setBackground(background);
        super.paintComponent(g2);
        TimeScale scale = model.getTimeScale();
        // Without a time scale, only the background is painted.
        if (scale != null) {
            Date start = scale.dateAt(0.0F);
            GregorianCalendar calendar = new GregorianCalendar();
            // One calendar serves both rows of each mode; it starts at the date at x 0 and is
            // moved or reset as each row advances.
            calendar.setTime(start);
            Date end = model.getEnd();
            // each mode returns when done; only the flag lets it run into the next one
            switch (model.getMode()) {
                case 0: {
                    // weeks in the upper row, day letters in the lower row
                    float endX = scale.positionOf(end);
                    g2.setPaint(gridColor);
                    Line2D line = new Line2D.Float(0.0F, 15.0F, endX, 15.0F);
                    g2.draw(line);
                    int width = (int) scale.positionOf(end);
                    int rowY = 15;
                    g2.setFont(labelFont);
                    int day = 0;
                    float top = 0.0F;
                    float bottom = 30.0F;
                    Date date = scale.dateAt(0.0F);
                    float x = 0.0F;
                    while (true) {
                        if (x <= width) {
                            // Week labels start at the left edge's date and step seven days from
                            // it, not from a fixed weekday. Unlike the other modes, these week
                            // lines run the full 30 pixels, because top is still 0 here.
                            String label = weekFormat.format(date);
                            g2.setPaint(textColor);
                            g2.drawString(label, x + 2.0F, rowY - 2);
                            g2.setPaint(gridColor);
                            line.setLine(x, top, x, bottom);
                            g2.draw(line);
                            calendar.add(Calendar.DAY_OF_MONTH, 7);
                            date = calendar.getTime();
                            // The step is seven times stepWidth at the new date: if stepWidth
                            // returns 12, the next week line lands 84 pixels further right.
                            x += 7.0F * model.stepWidth(calendar);
                            if (flag)
                                break;
                            continue;
                        }
                        // The closing line is drawn at the first week x past the width. top then
                        // moves to 15, so the later lines stay in the lower row.
                        g2.setPaint(gridColor);
                        line.setLine(x, top, x, bottom);
                        g2.draw(line);
                        top = rowY;
                        break;
                    }
                    float dayX = 0.0F;
                    do {
                        if (!(dayX <= width))
                            return;
                        // The letter comes from the count of days from the left edge, not from the
                        // date's weekday. The first column always shows the first letter, and the
                        // eighth (day 7) shows it again. A letter string shorter than seven leaves
                        // the missing places blank.
                        int index = day % 7;
                        g2.setPaint(textColor);
                        g2.drawString(index < dayLetters.length() ? dayLetters.substring(index, index + 1) : "", dayX + 3.0F, 28.0F);
                        g2.setPaint(gridColor);
                        line.setLine(dayX, top, dayX, bottom);
                        g2.draw(line);
                        day++;
                        // Each advance uses stepWidth for the date found at the current x through
                        // the scale.
                        calendar.setTime(scale.dateAt(dayX));
                        dayX += model.stepWidth(calendar);
                    } while (!flag);
                }
                case 1: {
                    // months in the upper row, every third day in the lower row
                    float endX = scale.positionOf(end);
                    g2.setPaint(gridColor);
                    Line2D line = new Line2D.Float(0.0F, 15.0F, endX, 15.0F);
                    g2.draw(line);
                    int width = (int) scale.positionOf(end);
                    int rowY = 15;
                    g2.setFont(labelFont);
                    float top = 0.0F;
                    float bottom = 30.0F;
                    Date date = scale.dateAt(0.0F);
                    float x = 0.0F;
                    while (true) {
                        if (x <= width) {
                            // Each month label gets a line in the upper row only. The next
                            // boundary comes from raising MONTH by one, which a lenient
                            // GregorianCalendar carries over the year (December, month 11, becomes
                            // January of the next year). CalendarUtil.truncate is then applied and
                            // the date is mapped back to x.
                            String label = monthFormat.format(date);
                            g2.setPaint(textColor);
                            g2.drawString(label, x + 2.0F, rowY - 2);
                            g2.setPaint(gridColor);
                            line.setLine(x, top, x, rowY);
                            g2.draw(line);
                            calendar.setTime(date);
                            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
                            CalendarUtil.truncate(calendar, true);
                            date = calendar.getTime();
                            x = scale.positionOf(date);
                            if (flag)
                                break;
                            continue;
                        }
                        g2.setPaint(gridColor);
                        // The closing line sits at the end-date x and spans both rows.
                        line.setLine(width, top, width, bottom);
                        g2.draw(line);
                        top = rowY;
                        break;
                    }
                    float dayX = 0.0F;
                    do {
                        if (!(dayX <= width))
                            return;
                        calendar.setTime(scale.dateAt(dayX));
                        // Lower-row labels show the day of month at every third step, read from
                        // the date under the current x.
                        String label = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
                        g2.setPaint(textColor);
                        g2.drawString(label, dayX + 3.0F, 28.0F);
                        g2.setPaint(gridColor);
                        line.setLine(dayX, top, dayX, bottom);
                        g2.draw(line);
                        dayX += 3.0F * model.stepWidth(calendar);
                    } while (!flag);
                }
                case 2: {
                    // months in the upper row, every seventh day in the lower row
                    float endX = scale.positionOf(end);
                    g2.setPaint(gridColor);
                    Line2D line = new Line2D.Float(0.0F, 15.0F, endX, 15.0F);
                    g2.draw(line);
                    int width = (int) scale.positionOf(end);
                    int rowY = 15;
                    g2.setFont(labelFont);
                    float top = 0.0F;
                    float bottom = 30.0F;
                    Date date = scale.dateAt(0.0F);
                    float x = 0.0F;
                    while (true) {
                        if (x <= width) {
                            // Same layout as mode 1 but with bimonthFormat labels; only the
                            // lower-row step differs.
                            String label = bimonthFormat.format(date);
                            g2.setPaint(textColor);
                            g2.drawString(label, x + 2.0F, rowY - 2);
                            g2.setPaint(gridColor);
                            line.setLine(x, top, x, rowY);
                            g2.draw(line);
                            calendar.setTime(date);
                            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
                            CalendarUtil.truncate(calendar, true);
                            date = calendar.getTime();
                            x = scale.positionOf(date);
                            if (flag)
                                break;
                            continue;
                        }
                        g2.setPaint(gridColor);
                        line.setLine(width, top, width, bottom);
                        g2.draw(line);
                        top = rowY;
                        break;
                    }
                    float dayX = 0.0F;
                    do {
                        if (!(dayX <= width))
                            return;
                        calendar.setTime(scale.dateAt(dayX));
                        String label = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
                        g2.setPaint(textColor);
                        g2.drawString(label, dayX + 3.0F, 28.0F);
                        g2.setPaint(gridColor);
                        line.setLine(dayX, top, dayX, bottom);
                        g2.draw(line);
                        // The step is seven step widths, so the lower row shows every seventh day
                        // of month.
                        dayX += 7.0F * model.stepWidth(calendar);
                    } while (!flag);
                }
                case 3: {
                    // quarters in the upper row, months in the lower row
                    float endX = scale.positionOf(end);
                    g2.setPaint(gridColor);
                    Line2D line = new Line2D.Float(0.0F, 15.0F, endX, 15.0F);
                    g2.draw(line);
                    int width = (int) scale.positionOf(end);
                    int rowY = 15;
                    g2.setFont(labelFont);
                    float top = 0.0F;
                    float bottom = 30.0F;
                    Date date = scale.dateAt(0.0F);
                    float x = 0.0F;
                    int lowerTop;
                    while (true) {
                        if (x <= width) {
                            calendar.setTime(date);
                            // Quarters are numbered 1 to 4 here, and quarter q starts at 0-based
                            // month 3q−3. After quarter 3 the next boundary is month 9 (October);
                            // after quarter 4 the calendar moves to January of the next year.
                            int quarter = CalendarUtil.quarterOf(calendar.get(Calendar.MONTH));
                            String label = LocalText.formatQuarterLabel(quarter, calendar.get(Calendar.YEAR));
                            g2.setPaint(textColor);
                            g2.drawString(label, x + 2.0F, rowY - 2);
                            g2.setPaint(gridColor);
                            line.setLine(x, top, x, rowY);
                            g2.draw(line);
                            quarter++;
                            lowerTop = quarter;
                            if (flag)
                                break;
                            if (lowerTop > 4) {
                                calendar.add(Calendar.YEAR, 1);
                                calendar.set(Calendar.MONTH, Calendar.JANUARY);
                                if (flag)
                                    calendar.set(Calendar.MONTH, quarter * 3 - 3);
                            } else {
                                calendar.set(Calendar.MONTH, quarter * 3 - 3);
                            }
                            CalendarUtil.truncate(calendar, true);
                            date = calendar.getTime();
                            x = scale.positionOf(date);
                            continue;
                        }
                        g2.setPaint(gridColor);
                        line.setLine(width, top, width, bottom);
                        g2.draw(line);
                        lowerTop = rowY;
                        break;
                    }
                    float monthTop = lowerTop;
                    float monthX = 0.0F;
                    // The lower row restarts from the left edge's date and labels each month with
                    // quarterFormat. The first tick uses that date as is; each later one uses the
                    // date after adding a month and applying CalendarUtil.truncate.
                    calendar.setTime(start);
                    do {
                        if (!(monthX <= width))
                            return;
                        Date monthDate = calendar.getTime();
                        String label = quarterFormat.format(monthDate);
                        g2.setPaint(textColor);
                        g2.drawString(label, monthX + 3.0F, 28.0F);
                        g2.setPaint(gridColor);
                        line.setLine(monthX, monthTop, monthX, bottom);
                        g2.draw(line);
                        calendar.add(Calendar.MONTH, 1);
                        CalendarUtil.truncate(calendar, true);
                        monthX = scale.positionOf(calendar.getTime());
                    } while (!flag);
                }
                case 4: {
                    // years in the upper row, month letters in the lower row
                    float endX = scale.positionOf(end);
                    g2.setPaint(gridColor);
                    Line2D line = new Line2D.Float(0.0F, 15.0F, endX, 15.0F);
                    g2.draw(line);
                    int width = (int) scale.positionOf(end);
                    int rowY = 15;
                    g2.setFont(labelFont);
                    float top = 0.0F;
                    float bottom = 30.0F;
                    Date date = scale.dateAt(0.0F);
                    float x = 0.0F;
                    while (true) {
                        if (x <= width) {
                            calendar.setTime(date);
                            // Each next year boundary adds one year, sets the month to January and
                            // applies truncate before mapping back to x.
                            String label = yearFormat.format(date);
                            g2.setPaint(textColor);
                            g2.drawString(label, x + 2.0F, rowY - 2);
                            g2.setPaint(gridColor);
                            line.setLine(x, top, x, rowY);
                            g2.draw(line);
                            calendar.add(Calendar.YEAR, 1);
                            calendar.set(Calendar.MONTH, Calendar.JANUARY);
                            CalendarUtil.truncate(calendar, true);
                            date = calendar.getTime();
                            x = scale.positionOf(date);
                            if (flag)
                                break;
                            continue;
                        }
                        g2.setPaint(gridColor);
                        line.setLine(width, top, width, bottom);
                        g2.draw(line);
                        top = rowY;
                        break;
                    }
                    float monthX = 0.0F;
                    calendar.setTime(start);
                    do {
                        if (!(monthX <= width))
                            return;
                        // MONTH is 0-based, so March (2) shows the third character of
                        // monthLetters; a shorter string leaves the later months blank.
                        int month = calendar.get(Calendar.MONTH);
                        g2.setPaint(textColor);
                        g2.drawString(month < monthLetters.length() ? monthLetters.substring(month, month + 1) : "", monthX + 5.0F, 28.0F);
                        g2.setPaint(gridColor);
                        line.setLine(monthX, top, monthX, bottom);
                        g2.draw(line);
                        calendar.add(Calendar.MONTH, 1);
                        CalendarUtil.truncate(calendar, true);
                        monthX = scale.positionOf(calendar.getTime());
                    } while (!flag);
                    return;
                }
                // An unknown mode paints nothing beyond the background.
                default:
                    return;
            }
        }
    }

    /**
     * The width is the end date's x, the same bound paintComponent draws to, and the height covers
     * the two 15-pixel rows. Without a time scale the panel's default size is used.
     */
    @Override
    public Dimension getPreferredSize() {
        if (model.getTimeScale() != null) {
            int width = (int) model.getTimeScale().positionOf(model.getEnd());
            return new Dimension(width, 30);
        }
        return super.getPreferredSize();
    }
}
