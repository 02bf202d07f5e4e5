/*
 * Swing panel that draws a date timeline with axis ticks, a track, a red marker for today and
 * labelled event markers taken from the event bus's records. Date range, settings and repaint
 * callbacks, plus preference changes, feed refresh or the format and tick rebuild; these fill the
 * ticks, events and hit regions for the current range and orientation, then set the dirty flag.
 * paintComponent records all drawing into a DrawList only while dirty and otherwise replays that
 * cached list. Events placed too close to the previous drawn one are gathered into a shared
 * HitRegion, which getToolTipText later lists under the mouse.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;

import com.brabeza.Record;

public class TimelinePanel extends JPanel implements DateRangeListener,
		SettingsListener, RepaintListener, TooltipProvider
{

	/**
	 * Built in the static block from the last entry of texts; used for monthly ticks once the
	 * range exceeds 365 days.
	 */
	public static final SimpleDateFormat yearFormat;
	public static final SimpleDateFormat monthFormat;
	/**
	 * Not final because updateFormats rebuilds both from the date order and separator preferences
	 * on every preference change.
	 */
	private static SimpleDateFormat weekFormat, dayFormat;
	/**
	 * Rotation in radians for event labels in landscape mode, 70 degrees counter-clockwise from
	 * the baseline.
	 */
	private static final double slantAngle;
	private static final double verticalAngle;
	private static final Color axisColor;
	private static final Color labelColor;
	private static final Color highlightColor;
	/**
	 * Both ends are needed: ticks, events and the today marker are skipped while either is null.
	 */
	private Date startDate, endDate;
	private DrawList drawList = null;
	private TimelineTrack track = new TimelineTrack();
	private Vector<TickLabel> ticks;
	private EventMarker[] events;
	private Orientation orientation = Orientation.getDefaultOrientation();
	/**
	 * trackLength is the pixel length of the axis; labelWidth is the pixel width of the column
	 * reserved for event dates, measured from texts[7].
	 */
	private float trackLength, labelWidth;
	private int width, height;
	private SimpleDateFormat currentFormat;
	/**
	 * Set by refresh and the setters; paintComponent rebuilds the draw list only while it is true,
	 * then clears it.
	 */
	private boolean dirty = true;
	private boolean showToday = true;
	/**
	 * Set by refresh to at least 40 pixels; both the tick count and the overlap check on the last
	 * tick depend on it.
	 */
	private float maxLabelWidth;
	private Font font;
	private int topOffset;
	private ChartHost host;
	/**
	 * Replaced by a new empty vector on each refresh; filled while painting events and read by
	 * getToolTipText.
	 */
	private Vector<HitRegion> hitRegions;
	private static final Image markerImage;
	private static final String[] texts;

	static
	{
		// Every entry passes through both masking stages below; the results are interned strings.
		String[] decoded = new String[15];
		decoded[0] = fromChars(xorToChars(""));
		decoded[1] = fromChars(xorToChars(""));
		decoded[2] = fromChars(xorToChars(""));
		decoded[3] = fromChars(xorToChars(""));
		decoded[4] = fromChars(xorToChars(""));
		decoded[5] = fromChars(xorToChars(""));
		decoded[6] = fromChars(xorToChars(""));
		decoded[7] = fromChars(xorToChars(""));
		decoded[8] = fromChars(xorToChars(""));
		decoded[9] = fromChars(xorToChars(""));
		decoded[10] = fromChars(xorToChars(""));
		decoded[11] = fromChars(xorToChars(""));
		decoded[12] = fromChars(xorToChars(""));
		decoded[13] = fromChars(xorToChars(""));
		decoded[14] = fromChars(xorToChars(""));

		// texts must be assigned before the two formats below, since their patterns are read from
		// its last two entries.
		texts = decoded;

		yearFormat = new SimpleDateFormat(
				TimelinePanel.texts[TimelinePanel.texts.length - 1]);
		monthFormat = new SimpleDateFormat(
				TimelinePanel.texts[TimelinePanel.texts.length - 2]);
		slantAngle = Math.toRadians(-70);
		verticalAngle = Math.toRadians(-90);
		axisColor = Color.black;
		labelColor = new Color(100, 100, 100);
		highlightColor = Color.red;
		// Toolkit.getImage returns at once and loads the image later, so the first paints may draw
		// nothing for the marker icon.
		markerImage = Toolkit.getDefaultToolkit()
				.getImage(
						Environment.getBasePath()
								+ fromChars(xorToChars("")));
	}

	/**
	 * Registers for range, settings and repaint events and for both date preferences, but computes
	 * no ticks; those appear once setDateRange or setData triggers refresh.
	 */
	public TimelinePanel(int width, int height, int topOffset, ChartHost host)
	{
		this.topOffset = topOffset;
		this.host = host;
		EventBus.getInstance().addDateRangeListener(this);
		EventBus.getInstance().addSettingsListener(this);
		EventBus.getInstance().addRepaintListener(this);
		font = ChartHost.getChartFont();
		setFont(font);
		drawList = new DrawList();
		this.width = width;
		this.height = height;
		// Needs font set just above, because labelWidth is measured with its metrics.
		computeTrackLength();
		Preferences.getDateOrder().addListener(this);
		Preferences.getDateSeparator().addListener(this);
		updateFormats();
	}

	/**
	 * The date order preference decides which of two pattern parts comes first in the week
	 * pattern, joined by the user's separator, and which single pattern is used for days.
	 */
	private void updateFormats()
	{
		boolean needsDate = texts[12].equals(Preferences.getDateOrder().getValue());
		String separator = Preferences.getDateSeparator().getValue();
		if (needsDate)
			weekFormat = new SimpleDateFormat(texts[9] + separator
					+ texts[11]);
		else
			weekFormat = new SimpleDateFormat(texts[11] + separator
					+ texts[9]);
		if (needsDate)
			dayFormat = new SimpleDateFormat(
					texts[10]);
		else
			dayFormat = new SimpleDateFormat(texts[8]);
	}

	@Override
	public void paintComponent(Graphics graphics)
	{
		Graphics2D g = (Graphics2D) graphics;
		setBackground(Color.WHITE);
		super.paintComponent(g);

		// The cached list is reused between paints, so any state change must set dirty or the old
		// drawing keeps showing.
		if (dirty)
		{
			drawList.clear();
			drawList.addFont(false, font);
			// draw the tick marks
			FontMetrics metrics = getFontMetrics(font);
			int fontHeight = metrics.getHeight();
			Point origin = getOrigin();
			drawTicks(origin, fontHeight, metrics);

			// draw the visual layout
			track.setLabelWidth(labelWidth);
			track.setTrackLength(trackLength);
			track.setOrigin(origin);
			track.draw(drawList, orientation);
			
			// draw the current date indicator
			drawNowMarker(origin);

			// Events sit beside the label column: shifted down by labelWidth in landscape and
			// right by labelWidth in portrait.
			if (orientation == Orientation.LANDSCAPE)
			{
				origin.y += labelWidth;
				if (EventBus.compatMode)
				{
					origin.x += labelWidth;
				}
			} else {
				origin.x += labelWidth;
			}

			drawEvents(origin, metrics);

			dirty = false;
		}
		drawList.render(g);
	}

	/**
	 * The line spans the label column and sits padding (30) plus pixelsBetween past the origin;
	 * for example, with a scale of 2 pixels a day and today 10 days after startDate, it is drawn
	 * 50 pixels from the origin.
	 */
	private void drawNowMarker(Point origin)
	{
		if (showToday)
		{
			// The color is recorded even when today is out of range, so later entries in the list
			// inherit red until another color is set.
			drawList.addColor(false, highlightColor);
			Date now = new Date();
			if (isWithinRange(now))
			{
				float displacement = pixelsBetween(getScale(), startDate, now);
				if (orientation == Orientation.LANDSCAPE)
				{
					int x = (int) (30f + getOrigin().x + displacement);
					drawList.addLine(false, x, origin.y, x, origin.y + labelWidth);
				}
				if (orientation != Orientation.LANDSCAPE || EventBus.compatMode)
				{
					int y = (int) (30f + getOrigin().y + displacement);
					drawList.addLine(false, origin.x, y, origin.x + labelWidth, y);
				}
			}
		}
	}

	/**
	 * Expects events in the order set by buildEvents, with null slots skipped; proximity is
	 * checked only against the last event that was actually drawn.
	 */
	private void drawEvents(Point origin, FontMetrics metrics)
	{
	EventMarker prevEvent = null;
		if (events != null)
		{
			for (EventMarker event : events)
			{
				if (event != null)
				{
					Date eventDate = event.getDate();
					if (eventDate != null)
					{
						if (isWithinRange(eventDate))
						{
							// determine if this event marker will be drawn
							// according to the proximity to the prior event
							if (prevEvent == null || prevEvent.getOffset() + getScaledHeight(metrics) < event.getOffset())
							{
								// draw any visual feedback in the chart
								if (orientation == Orientation.LANDSCAPE)
								{
									drawLandscapeEvent(origin, event, font, metrics);
									if (EventBus.compatMode)
									{
										drawEventLabel(origin, event, metrics);
									}
								} else
								{
									drawEventLabel(origin, event, metrics);
								}
								
								prevEvent = event;
								// A drawn event moves straight on to the next one; only grouped
								// events reach the hit region code below.
								if (!EventBus.compatMode)
									continue;
							}					
							
							// events too close to the prior one are grouped under its marker icon
							HitRegion hit = getHitRegion(prevEvent);
							// The icon position is computed once per region from the event that
							// owns it, so every event grouped under it shares the same bounds.
							if (hit.getBounds() == null)
							{
								// draw the event marker icon
								Rectangle bounds = getMarkerBounds(origin, metrics, prevEvent);
								drawList.addImage(false, markerImage, bounds.x, bounds.y, host);
								hit.setBounds(bounds);
							}
							drawList.addImage(false, markerImage, hit.getBounds().x, hit.getBounds().y, host);
							hit.addEvent(event);
						}
					}
				}
				if (EventBus.compatMode)
					break;
			}
		}
	}

	/**
	 * 90 percent of the font height is the minimum gap between two separately drawn events.
	 */
	private static float getScaledHeight(FontMetrics metrics)
	{
		return metrics.getHeight() * .9f;
	}

	/**
	 * The icon is half the font height square; landscape centres it horizontally on the event and
	 * puts it at the top of the label column, portrait places it just right of the formatted date
	 * text.
	 */
	private Rectangle getMarkerBounds(Point origin, FontMetrics metrics, EventMarker prevEvent)
	{
		if (orientation == Orientation.LANDSCAPE)
		{
			return new Rectangle((int) (origin.x + prevEvent.getOffset() - (metrics.getHeight() / 4)), (int) (origin.y - labelWidth), metrics.getHeight() / 2, metrics.getHeight() / 2);
		} else
		{
			float y = origin.y + prevEvent.getOffset() - 3;
			int x = (int) (origin.x - labelWidth + metrics.stringWidth(weekFormat.format(prevEvent.getDate())) + 4);
			return new Rectangle(x, (int) y, (int) (metrics.getHeight() * .5),
					(int) (metrics.getHeight() * .5));
		}
	}

	/**
	 * Lookup uses HitRegion equality through contains and indexOf; if no equal region exists, a
	 * new one is stored and returned.
	 */
	private HitRegion getHitRegion(EventMarker prevEvent)
	{
	HitRegion match = null;
		HitRegion ref = new HitRegion(prevEvent);
		if (hitRegions.contains(ref))
		{
			match = hitRegions.get(hitRegions.indexOf(ref));
		} else
		{
			hitRegions.add(match = ref);
		}
		return match;
	}

	private void drawEventLabel(Point origin, EventMarker event,
								FontMetrics metrics)
	{
		float y = origin.y + event.getOffset();
		// Adding a third of the font height lowers the text baseline so the text sits roughly
		// centred on the tick line at y.
		float labelHeight = y + metrics.getHeight() / 3;
		drawList.addColor(false, labelColor);
		// draw the date
		drawList.addString(false,
				weekFormat.format(event.getDate()),
				origin.x - labelWidth + 4, labelHeight);
		// draw the label
		drawList.addColor(false, Color.black);
		// A 20 pixel tick runs right from the track; the label starts 2 pixels after it.
		drawList.addLine(false, origin.x, y, origin.x + 20, y);
		drawList.addString(false, event.getLabel(), origin.x + 22, labelHeight);
	}

	private void drawLandscapeEvent(Point origin, EventMarker event,
									Font font, FontMetrics metrics)
	{
		float x = origin.x + event.getOffset();
		drawList.addColor(false, labelColor);
		// draw the date
		double dx = x + metrics.getHeight() / 4;
		double dy = origin.y - 5;
		drawList.addRotatedString(false,
				weekFormat.format(event.getDate()),
				dx, dy,
				verticalAngle, font, dx, dy);
		// draw the tick
		drawList.addColor(false, Color.black);
		float tickTop = origin.y + 20;
		drawList.addLine(false, (int) x, origin.y, (int) x, tickTop);
		// draw the label
		drawList.addRotatedString(false,
				event.getLabel(),
				x - metrics.stringWidth(event.getLabel()),
				tickTop, slantAngle,
				font, (double) x + metrics.getHeight() / 2, (double) tickTop
						+ metrics.getHeight() / 4);
	}

	/**
	 * Landscape starts at x = 60 and other orientations at x = 100; both add 15 pixels plus
	 * topOffset vertically. Each call returns a new Point, so callers may change it.
	 */
	public Point getOrigin()
	{
		Point origin = new Point();
		if (orientation == Orientation.LANDSCAPE)
		{
			origin.setLocation(60, 15f + topOffset);
			if (!EventBus.compatMode)
			{
				return origin;
			}
		}
		origin.setLocation(100, 15f + topOffset);


		return origin;
	}

	/**
	 * Compares by calendar day only; with all time fields cleared, events on the first and the
	 * last day of the range both count as inside.
	 */
	private boolean isWithinRange(Date date)
	{
		if (startDate == null || endDate == null)
			return false;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		clearTime(cal);
		date = cal.getTime();
		cal.setTime(startDate);
		clearTime(cal);
		Date start = cal.getTime();
		cal.setTime(endDate);
		clearTime(cal);
		Date end = cal.getTime();
		return (start.before(date) || start.equals(date))
				&& (end.after(date) || end.equals(date));
	}

	private void clearTime(Calendar cal)
	{
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * Landscape puts labels just right of upward tick lines; portrait right-aligns each label so
	 * it ends 4 pixels left of the axis, with the line underneath it.
	 */
	private void drawTicks(Point origin, int fontHeight, FontMetrics metrics)
	{
		drawList.addColor(false, axisColor);
		if (ticks != null)
		{
			if (orientation == Orientation.LANDSCAPE)
			{
				for (TickLabel tick : ticks)
				{
					float x = origin.x + tick.getOffset();
					drawList.addLine(false, x, origin.y, x, origin.y
							- fontHeight + 4);
					drawList.addString(false,
							tick.getFormat().format(tick.getDate()),
							x + 4, origin.y - 2);
					if (EventBus.compatMode)
					{
						return;
					}
				}
			} else
			{
				Iterator<TickLabel> iter = ticks.iterator();
				while (iter.hasNext())
				{
					TickLabel tick = iter.next();
					float y = origin.y + tick.getOffset();
					String label = tick.getFormat().format(tick.getDate());
					int width = metrics.stringWidth(label);
					drawList.addLine(false, origin.x - width - 4, y,
							origin.x + 4, y);
					drawList.addString(false, label, origin.x - width
							- 4, y - 2);
					if (EventBus.compatMode)
						break;
				}
			}
		}
	}

	/**
	 * Landscape subtracts the left margin on both sides, for example 800 - 2 * 60 = 680; portrait
	 * subtracts 30 from the height.
	 */
	private void computeTrackLength()
	{
		if (orientation == Orientation.LANDSCAPE)
		{
			trackLength = this.getPanelWidth() - 2 * getOrigin().x;
			if (EventBus.compatMode)
			{
				trackLength = this.getPanelHeight() - 30;
			}
		} else
		{
			trackLength = this.getPanelHeight() - 30;
		}
		labelWidth = getFontMetrics(font)
				.stringWidth(texts[7]);
	}

	/**
	 * Rebuilds in dependency order: label width first, because tick spacing uses it, then track
	 * length, then ticks and events, which both use the scale.
	 */
	public void refresh()
	{
		Font referenceFont = getFont();
		Font maxWidthFont = new Font(referenceFont.getFontName(), Font.BOLD,
				referenceFont.getSize());
		FontMetrics maxWidthMetrics = getFontMetrics(maxWidthFont);
		// Measured in bold so the widest label still fits between ticks; never below 40 pixels.
		maxLabelWidth = Math.max(40, maxWidthMetrics
				.stringWidth(texts[6]));
		// Must be reset before the next paint, which fills it again; getToolTipText also depends
		// on it having been created here.
		hitRegions = new Vector<HitRegion>();
		computeTrackLength();
		buildTicks();
		buildEvents(EventBus.getInstance().getItems());
		dirty = true;
		host.repaint();
	}

	private int getPanelWidth()
	{
		return width;
	}

	private int getPanelHeight()
	{
		return height;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public void setDirty(boolean b)
	{
		dirty = b;
	}

	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension(getPanelWidth(), getPanelHeight());
	}

	@Override
	public Dimension getMaximumSize()
	{
		return new Dimension(getPanelWidth(), getPanelHeight());
	}

	/**
	 * Reports the drawing origin rather than the component's layout position, together with the
	 * stored panel size.
	 */
	@Override
	public Rectangle getBounds()
	{
		return new Rectangle(getOrigin().x, getOrigin().y, getPanelWidth(),
				getPanelHeight());
	}

	@Override
	public void setDateRange(Date start, Date end)
	{
		startDate = start;
		endDate = end;
		refresh();
	}

	/**
	 * Picks monthly, weekly or daily ticks depending on how many days
	 * one label spans.
	 */
	private void buildTicks()
	{
		if (endDate == null || startDate == null)
			return;
		long timeDiff = endDate.getTime() - startDate.getTime(), days = timeDiff
				/ 86400000L;
		float padding = getPadding();
		float usableLength = trackLength - 2 * padding;
		// This scale is days per pixel, the inverse of getScale; for 365 days over 640 usable
		// pixels it is about 0.57.
		float scale = days / usableLength;
		int maxTicksPerSpan = (int) (usableLength / getMaxLabelWidth());
		// Continuing that example with a 40 pixel label: about 22.8 days per tick, which rounds to
		// 1 month per tick, so monthly ticks are built; 7 days would round to 0 months and 1 week.
		double daysPerTick = scale * getMaxLabelWidth();
		// 30 = days per month
		double monthsPerTick = Math.round(daysPerTick / 30D);
		// 7 = days per week
		double weeksPerTick = Math.round(daysPerTick / 7D);
		if (monthsPerTick < 1)
		{
			if (weeksPerTick < 1)
			{
				buildDailyTicks(maxTicksPerSpan, padding, daysPerTick);
			} else
			{
				buildWeeklyTicks(maxTicksPerSpan, padding, weeksPerTick);
				if (EventBus.compatMode)
				{
					buildDailyTicks(maxTicksPerSpan, padding, daysPerTick);
				}
			}
		}
		if (monthsPerTick >= 1 || EventBus.compatMode)
			buildMonthlyTicks(maxTicksPerSpan, days, padding, monthsPerTick);
	}

	/**
	 * Ticks step by at least one whole day, rounding daysPerTick up; the first tick sits at
	 * padding and the last is always the end date.
	 */
	private void buildDailyTicks(int maxTicksPerSpan, float padding, double daysPerTick)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(startDate);
		ticks = new Vector<TickLabel>(maxTicksPerSpan);
		currentFormat = dayFormat;

		// Stays -1 when no inner tick is added, so the overlap check below then compares the first
		// tick with the end tick.
		float tickOffset = -1;

		ticks.add(new TickLabel(cal.getTime(),
				currentFormat,
				padding));
		ticksLoop:
		{
			for (int index = 1; index < maxTicksPerSpan; index++)
			{
				cal.add(Calendar.DAY_OF_YEAR, (int) Math.max(1, Math.ceil(daysPerTick)));
				if (cal.getTime().after(endDate))
					break;
				tickOffset = padding
						+ pixelsBetween(getScale(),
						startDate, cal.getTime());
				ticks.add(new TickLabel(cal.getTime(),
						currentFormat, tickOffset));
				if (EventBus.compatMode)
					break ticksLoop;
			}
			cal.setTime(endDate);
		}
		// tickOffset + maxLabelWidth is how wide this tick will be drawn
		// padding added to endOffset is how far right it can be drawn
		float tickContainerWidth = padding
				+ pixelsBetween(getScale(), startDate,
				cal.getTime());
		// Drops the last inner tick if its label would reach the end tick's position; for example,
		// 600 + 40 > 630 removes it.
		if (tickOffset + getMaxLabelWidth() > tickContainerWidth)
			ticks.remove(ticks.size() - 1);
		ticks.add(new TickLabel(cal.getTime(),
				currentFormat,
				tickContainerWidth));
	}

	/**
	 * Pixels per whole day; the Math.max guard keeps ranges shorter than a day from dividing by
	 * zero. For example, (700 - 60) / 320 days gives 2 pixels per day.
	 */
	private float getScale()
	{
		long days = (endDate.getTime() - startDate.getTime()) / 86400000L;
		float padding = getPadding();
		return (trackLength - padding * 2) / Math.max(1, days);
	}

	private void buildWeeklyTicks(int maxTicksPerSpan, float padding, double weeksPerTick)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(startDate);
		ticks = new Vector<TickLabel>(maxTicksPerSpan);
		currentFormat = weekFormat;

		float tickOffset = -1;

		ticks.add(new TickLabel(cal.getTime(),
				currentFormat,
				padding
						+ pixelsBetween(getScale(),
						startDate, cal.getTime())));
		ticksLoop:
		{
			for (int index = 1; index < maxTicksPerSpan; index++)
			{
				// weeksPerTick is at least 1 here, because buildTicks only chooses weekly ticks
				// when it rounds to 1 or more.
				cal.add(Calendar.WEEK_OF_YEAR, (int) weeksPerTick);
				if (cal.getTime().after(endDate))
					break;
				tickOffset = padding
						+ pixelsBetween(getScale(),
						startDate, cal.getTime());
				ticks.add(new TickLabel(cal.getTime(),
						currentFormat, tickOffset));
				if (EventBus.compatMode)
					break ticksLoop;
			}
			cal.setTime(endDate);
		}
		// tickOffset + maxLabelWidth is how wide this tick will be drawn
		// padding added to endOffset is how far right it can be drawn
		float tickContainerWidth = padding
				+ pixelsBetween(getScale(), startDate,
				cal.getTime());
		if (tickOffset + getMaxLabelWidth() > tickContainerWidth)
			ticks.remove(ticks.size() - 1);
		ticks.add(new TickLabel(cal.getTime(),
				currentFormat,
				tickContainerWidth));
	}

	private void buildMonthlyTicks(int maxTicksPerSpan, long days, float padding, double monthsPerTick)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(startDate);
		int d = cal.get(Calendar.DAY_OF_MONTH);
		ticks = new Vector<TickLabel>(maxTicksPerSpan);
		// Ranges over a year are labelled with the year pattern, shorter ones with the month
		// pattern.
		currentFormat = days > 365 ? yearFormat
				: monthFormat;

		float tickOffset = -1;

		// Ticks start on the first of a month: a start on day 20 moves to the first of the next
		// month, a start on day 10 to the first of its own month.
		int month = d > 15 ? 1 : 0;
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + month);
		ticks.add(new TickLabel(cal.getTime(),
				currentFormat, padding));
		ticksLoop:
		{
			for (int index = 1; index < maxTicksPerSpan; index++)
			{
				// The default Calendar is lenient, so a month value past December rolls over into
				// the next year.
				cal.set(Calendar.MONTH,
						(int) (cal.get(Calendar.MONTH) + monthsPerTick));
				Date tickDate = cal.getTime();
				if (EventBus.compatMode)
					break ticksLoop;
				if (tickDate.after(endDate))
					break;
				tickOffset = padding
						+ pixelsBetween(getScale(),
						startDate, tickDate);
				ticks.add(new TickLabel(tickDate,
						currentFormat, tickOffset));
			}
			cal.setTime(endDate);
			// The final tick is the first day of the end month, not the end date itself.
			cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DATE));
		}
		// tickOffset + maxLabelWidth is how wide this tick will be drawn
		// padding added to endOffset is how far right it can be drawn
		float tickContainerWidth = padding
				+ pixelsBetween(getScale(), startDate,
				cal.getTime());
		if (tickOffset + getMaxLabelWidth() > tickContainerWidth)
			ticks.remove(ticks.size() - 1);
		ticks.add(new TickLabel(cal.getTime(),
				currentFormat,
				tickContainerWidth));
	}              

	private float getMaxLabelWidth()
	{
		return maxLabelWidth;
	}

	@Override
	public void setOrientation(Orientation newOrientation)
	{
		orientation = newOrientation;
		refresh();
		dirty = true;
		host.repaint();
	}

	@Override
	public void setShowToday(boolean show)
	{
		showToday = show;
		dirty = true;
		host.repaint();
	}

	@Override
	public void setData(Vector<Record> data)
	{
		refresh();
		dirty = true;
		host.repaint();
	}

	/**
	 * The array keeps one slot per record; records without a date leave null slots, which the sort
	 * moves to the end.
	 */
	private void buildEvents(Vector<Record> data)
	{
		if (endDate != null && startDate != null)
		{
			float scale = getScale();
			float padding = getPadding();
			if (data != null)
			{
				events = new EventMarker[data.size()];
				for (int index = 0; index < data.size(); index++)
				{
					Record eventRecord = data.get(index);
					// Column 3 is cast to Date and column 1 supplies the label text; the marker
					// offset is padding plus whole days times the scale.
					Date date = (Date) eventRecord.getValue(3);
					if (EventBus.compatMode)
					{
						break;
					}
					if (date != null)
					{
						String label = eventRecord.getValue(1).toString();
						float pixels = padding
								+ pixelsBetween(scale, startDate, date);
						events[index] = new EventMarker(date, label, pixels, eventRecord.getId());
					}
				}
			} else if (events != null)
			{
				// no data: drop the previous events
				events = new EventMarker[0];
			}
			if (events != null && events.length > 1)
				Arrays.sort(events, java.util.Comparator.nullsLast(java.util.Comparator.naturalOrder()));
		}
	}

	private float getPadding()
	{
		return 30;
	}

	/**
	 * Integer division drops partial days: a gap of 36 hours counts as 1 day, and a negative gap
	 * rounds toward zero.
	 */
	private float pixelsBetween(float scale, Date dateA, Date dateB)
	{
		long timeDiff = dateB.getTime() - dateA.getTime();
		long days = timeDiff / 86400000L;
		return scale * days;
	}

	/**
	 * This method will clear data from the panel
	 */
	public void clearData()
	{
		startDate = endDate = null;
		ticks = null;
		events = null;
	}

	/**
	 * Each hit region whose bounds contain the point rebuilds the text, so when regions overlap
	 * the last one in the vector supplies the tooltip.
	 */
	@Override
	public String getToolTipText(MouseEvent mouseEvent)
	{
		String text = null;
		Point point = mouseEvent.getPoint();
		for (HitRegion region : hitRegions)
		{
			if (region.getBounds().contains(point))
			{
				StringBuffer buffer = new StringBuffer();
				buffer.append(texts[2]).append(
						LocalText.getText(texts[3])).append(
						texts[4]);
				appendEvents:
				{
					Iterator<EventMarker> iter = region.getEvents().iterator();
					while (iter.hasNext())
					{
						EventMarker milestone = iter.next();
						// Each grouped event adds its label and its date in the week pattern,
						// wrapped in the fixed pieces from texts.
						buffer.append(texts[1]).append(
						milestone.getLabel()).append(
						"").append(
								weekFormat.format(milestone.getDate())).append(
								texts[0]);
						if (EventBus.compatMode)
							break appendEvents;
					}
					buffer.append(texts[5]);
				}
				text = buffer.toString();
			}
			if (EventBus.compatMode)
				break;
		}
		return text;
	}

	/**
	 * Ticks keep the format object they were built with, so they must be rebuilt after the
	 * formats; event dates are formatted while painting and pick up the new pattern directly.
	 */
	@Override
	public void onPreferenceChanged(PropertyChange option, String key, String value)
	{
		updateFormats();
		buildTicks();
		dirty = true;
		repaint();
	}

	// first stage of the string decoding: single characters are masked
	private static char[] xorToChars(final String key)
	{
		// Only an input of exactly one character is changed, XORed with 12; longer inputs pass
		// through unchanged.
		char[] result = key.toCharArray();
		if (result.length == 1)
			result[0] ^= 12;
		return result;
	}

	// second stage of the string decoding: rolling five-value mask
	private static String fromChars(final char[] chars)
	{
		// Each character is XORed with one of five values cycling by position; for example, index
		// 7 gives 7 % 5 = 2 and uses 14.
		for (int index = 0; index < chars.length; index++)
			chars[index] = (char) (chars[index] ^ ((index % 5) == 0 ? 'Q'
					: (index % 5) == 1 ? '#' : (index % 5) == 2 ? 14
							: (index % 5) == 3 ? 'n' : 12));
		return new String(chars).intern();
	}
}
