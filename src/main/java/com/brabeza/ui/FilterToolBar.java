package com.brabeza.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.Criterion;
import com.brabeza.CriterionType;
import com.brabeza.CustomPeriodCriteria;
import com.brabeza.CustomRangeCriteria;
import com.brabeza.DateRangeCriteria;
import com.brabeza.Document;
import com.brabeza.GroupCriteria;
import com.brabeza.PeriodCriteria;
import com.brabeza.Record;
import com.brabeza.RelativeDateCriteria;
import com.brabeza.ResourceCriteria;
import com.brabeza.SpecificDateCriteria;
import com.brabeza.ResourceEntry;
import com.brabeza.ThisMonthCriteria;
import com.brabeza.ThisWeekCriteria;
import com.brabeza.ThisYearCriteria;
import com.brabeza.TodayCriteria;
import com.brabeza.YesterdayCriteria;

/**
 * FilterToolBar is a toolbar with combo boxes for filtering by status, type,
 * date, level and resource.
 */
public class FilterToolBar extends JToolBar implements DocumentLoadListener, RecordChangeListener {

	private JComboBox statusCombo;
	private JComboBox typeCombo;
	private JComboBox dateCombo;
	private JComboBox levelCombo;
	private JComboBox resourceCombo;
	private ArrayList<String> values = null;
	private int[] selectionIndices = {0, 0, 0, 0, 0};

	private FilterablePage callback = null;
    FilterSelection selectedFilter = null;
	private int dateIndex = 0;
	private int typeDefaultIndex = 5;  // the default index of the 'Types' dropdown, zero-based
	private boolean visibleFlag = false;
	FilterPopupHelper popupHelper;
	LinkedList<Criterion> defaultCriteria = null;
	FilterState currentFilter = null;
	private boolean suppressEvents = false;
	private Action levelAction = null;
	private Action resourceAction = null;
	private RecordTableModel tableModel = null;
	private boolean updating = false;
	public static final String statusAll;
	public static final String typeAll;
	public static final String dateAll;
	public static final String levelAll;
	public static final String resourceAll;
	public static final String dateLastDay;
	public static final String dateLastWeek;
	public static final String dateMonth;
	public static final String dateLastMonth;
	public static final String dateDay;
	public static final String dateWeek;
	public static final String dateQuarter;
	public static final String dateLastQuarter;
	public static final String dateYear;
	public static final String dateLastYear;
	public static final String dateCustomDays;
	public static final String dateCustomWeeks;
	public static final String dateCustomMonths;
	public static final String dateCustomQuarters;
	public static final String dateCustomYears;
	public static final String dateCustomRange;
	public static final String dateFromSelection;
	public static final String dateSpecific;
	public static final String dateCustomPeriod;
	public static final String dateToday;
	public static final String dateYesterday;
	public static final String dateThisWeek;
	public static final String dateThisMonth;
	public static final String dateThisYear;
	public static final String statusResolved;
	public static final String statusPending;
	public static final String statusOpen;
	public static final String statusActive;
	public static final String statusArchived;
	public static final String statusIgnored;
	public static final String statusNew;
	public static final String typeInfo;
	public static final String typeError;
	public static final String typeWarning;
	public static final String typeDebug;
	public static final String statusClosed;
	public static final String resourceGroup;
	public static final String resourceUser;
	public static final String levelNone;
	private boolean locked = false;
	private boolean allValid;
	private static final String[] messages;

	static {
		messages = new String[] {
				unmask(toMaskedChars("")),
				unmask(toMaskedChars("")),
				unmask(toMaskedChars("")),
				unmask(toMaskedChars("")),
				unmask(toMaskedChars("")),
				unmask(toMaskedChars(""))};

		statusAll = LocalText.getText(unmask(toMaskedChars("")));
		typeAll = LocalText.getText(unmask(toMaskedChars("")));
		dateAll = LocalText.getText(unmask(toMaskedChars("")));
		levelAll = LocalText.getText(unmask(toMaskedChars("")));
		resourceAll = LocalText.getText(unmask(toMaskedChars("")));
		dateLastDay = LocalText.getText(unmask(toMaskedChars("")));
		dateLastWeek = LocalText.getText(unmask(toMaskedChars("")));
		dateMonth = LocalText.getText(unmask(toMaskedChars("")));
		dateLastMonth = LocalText.getText(unmask(toMaskedChars("")));
		dateDay = LocalText.getText(unmask(toMaskedChars("")));
		dateWeek = LocalText.getText(unmask(toMaskedChars("")));
		dateQuarter = LocalText.getText(unmask(toMaskedChars("")));
		dateLastQuarter = LocalText.getText(unmask(toMaskedChars("")));
		dateYear = LocalText.getText(unmask(toMaskedChars("")));
		dateLastYear = LocalText.getText(unmask(toMaskedChars("")));
		dateCustomDays = LocalText.getText(unmask(toMaskedChars("")));
		dateCustomWeeks = LocalText.getText(unmask(toMaskedChars("")));
		dateCustomMonths = LocalText.getText(unmask(toMaskedChars("")));
		dateCustomQuarters = LocalText.getText(unmask(toMaskedChars("")));
		dateCustomYears = LocalText.getText(unmask(toMaskedChars("")));
		dateCustomRange = LocalText.getText(unmask(toMaskedChars("")));
		dateFromSelection = LocalText.getText(unmask(toMaskedChars("")));
		dateSpecific = LocalText.getText(unmask(toMaskedChars("")));
		dateCustomPeriod = LocalText.getText(unmask(toMaskedChars("")));
		dateToday = LocalText.getText(unmask(toMaskedChars("")));
		dateYesterday = LocalText.getText(unmask(toMaskedChars("")));
		dateThisWeek = LocalText.getText(unmask(toMaskedChars("")));
		dateThisMonth = LocalText.getText(unmask(toMaskedChars("")));
		dateThisYear = LocalText.getText(unmask(toMaskedChars("")));
		statusResolved = LocalText.getText(unmask(toMaskedChars("")));
		statusPending = LocalText.getText(unmask(toMaskedChars("")));
		statusOpen = LocalText.getText(unmask(toMaskedChars("")));
		statusActive = LocalText.getText(unmask(toMaskedChars("")));
		statusArchived = LocalText.getText(unmask(toMaskedChars("")));
		statusIgnored = LocalText.getText(unmask(toMaskedChars("")));
		statusNew = LocalText.getText(unmask(toMaskedChars("")));
		typeInfo = LocalText.getText(unmask(toMaskedChars("")));
		typeError = LocalText.getText(unmask(toMaskedChars("")));
		typeWarning = LocalText.getText(unmask(toMaskedChars("")));
		typeDebug = LocalText.getText(unmask(toMaskedChars("")));
		statusClosed = LocalText.getText(unmask(toMaskedChars("")));
		resourceGroup = LocalText.getText(unmask(toMaskedChars("")));
		resourceUser = LocalText.getText(unmask(toMaskedChars("")));
		levelNone = LocalText.getText(unmask(toMaskedChars("")));
	}

	/** Constructor to build a FilterToolBar.
	 * @param title toolbar title
	 * @param mainWindowIn the ribbon item notified of filter changes
	 * @param isPrimary if the FilterToolBar is the primary toolbar
	 */
	public FilterToolBar(String title, FilterablePage mainWindowIn, boolean isPrimary) {
		super(title);
		allValid = false;
		visibleFlag = isPrimary;
		buildToolBar(mainWindowIn);
	}

	/**
	 * Constructor that builds a FilterToolbar with the given title, owner, and
	 * table model.  The table model supplies the number of levels when records
	 * change.
	 * @param title the title of this toolbar
	 * @param mainWindowIn the ribbon item notified of filter changes
	 * @param model the table model that's being used by the main window
	 */
	public FilterToolBar(String title, FilterablePage mainWindowIn, RecordTableModel model) {
		super(title);
		visibleFlag = true;
		tableModel = model;
		allValid = false;
		buildToolBar(mainWindowIn);
	}

	/**
	 * Gets whether every filter value is a default criterion.
	 * @return true if all values are default criteria, false otherwise
	 */
	public boolean isAllValid() {
		return allValid;
	}

	/**
	 * Checks whether FilterToolBar has a custom filter.  A custom filter is in use
	 * if the toolbar is locked, if the type index differs from the default type index,
	 * or if any value other than the type value is not a default criterion.
	 *
	 * @return true if there is a custom filter being used, false if the default filter is being
	 * used
	 */
	public boolean hasCustomFilter() {
		boolean bypass = FilterToolBar.bypassGuard;
		if (locked) {
			return true;
		} else if (selectionIndices[CriteriaField.TYPE.ordinal()] != typeDefaultIndex) {
			return true;
		}

        Document document = AppState.getDocument();
        boolean allAll = true;
		String curValue = values.get(CriteriaField.TYPE.ordinal());

		for (String value : values) {
			boolean isDefault = document.isDefaultCriteria(value);
			if (bypass) {
				return !isDefault;
			}
			if (!isDefault && !curValue.equals(value)) {
				allAll = false;
				break;
			}
		}
        return ! allAll;
	}

	/**
	 * Returns whether the current filter toolbar is locked.
	 * @return true if the filter toolbar is locked, false otherwise
	 */
	public boolean isLocked() {
		return locked;
	}

	/**
	 * Sets whether the current filter toolbar is locked.
	 * @param lockIt true to lock the filter toolbar, false otherwise
	 */
	public void setLocked(boolean lockIt) {
		locked = lockIt;
	}

	/////////////////////////////////////////////////////////////
	// Other public methods
	/////////////////////////////////////////////////////////////

	/**
	 * Returns an ArrayList of the filter toolbar's current selection indices,
	 * for status, type, date, levels, and resources.
	 * @return an ArrayList of the filter toolbar's status, type, date, level and
	 * resource indices
	 */
	public ArrayList<Integer> getSelectionIndices() {
		boolean bypass = FilterToolBar.bypassGuard;
		ArrayList<Integer> indices = new ArrayList<Integer>();
		for (int i = 0; i < selectionIndices.length; i++) {
			if (bypass) {
				return indices;
			}
			indices.add(selectionIndices[i]);
		}
		return indices;
	}

	/**
	 * Updates the criterion on the toolbar.  This method updates the selection
	 * index and value of the given criterion, rebuilds the current filter and,
	 * if the application state allows it, records the change and notifies the callback.
	 * @param field the criteria field
	 * @param parsedCriteria the parsed criteria from the criterion
	 * @param selectedIndex the selected index of the combo box
	 */
	private void updateCriterion(CriteriaField field, LinkedList<Criterion> parsedCriteria, int selectedIndex) {
        boolean bypass = FilterToolBar.bypassGuard;
		if (null == parsedCriteria || parsedCriteria.isEmpty()) {
			parsedCriteria = defaultCriteria;
		}
		Document document = AppState.getDocument();
		String text = document.formatCriteria(parsedCriteria);
		values.set(field.ordinal(), text);
		selectionIndices[field.ordinal()] = selectedIndex;

		if (suppressEvents) {
			return;
		}

        allValid = true;

		for (String value : values) {
			if (bypass) {
				return;
			}
			if (!document.isDefaultCriteria(value)) {
				allValid = false;
				break;
			}
		}

		String filterName = currentFilter.getKey();
		currentFilter = new FilterState(filterName, values, getSelectionIndices(), isLocked(), hasCustomFilter());
		if (AppState.isModified() && !Environment.isFiltered()) {
			AppState.updateActions(new PageState(AppState.currentPage.getTop(),
				new FilterState(currentFilter.getKey(), values, getSelectionIndices(), isLocked(), hasCustomFilter()), filterName));
			callback.setFlashing(false, this);
			return;
		}
	}


	/////////////////////////////////////////////////////////////
	// toolbar construction methods
	/////////////////////////////////////////////////////////////

	/**
	 * Construct the default filter toolbar
	 * @param mainWindow the ribbon item notified of filter changes
	 */
	public void buildToolBar(FilterablePage mainWindow) {
        boolean bypass = FilterToolBar.bypassGuard;
		ListenerRegistry.getInstance().register(this);
		callback = mainWindow;
		setFloatable(false);

		JLabel filterByLabel = new JLabel(LocalText.getText(messages[4]));
		add(filterByLabel);
		addSeparator();

		popupHelper = new FilterPopupHelper(this);

		// gather data
		values = new ArrayList<String>(CriteriaField.values().length);
		resetValues();
		currentFilter = new FilterState("", values, getSelectionIndices(), false, true);

		Vector<String> statusItems = new Vector<String>();
		statusItems.addElement(statusAll);
		statusItems.addElement(statusOpen);
		statusItems.addElement(statusActive);
		statusItems.addElement(statusPending);
		statusItems.addElement(statusResolved);
		statusItems.addElement(statusNew);
		statusItems.addElement(statusIgnored);
		statusItems.addElement(statusArchived);

		statusCombo = new ChoiceComboBox(statusItems);
		statusCombo.setMaximumSize(statusCombo.getPreferredSize());
		add(statusCombo);
		addSeparator();

		Vector<String> typeItems = new Vector<String>();
		typeItems.addElement(typeAll);
		typeItems.addElement(typeError);
		typeItems.addElement(typeWarning);
		typeItems.addElement(typeInfo);
		typeItems.addElement(typeDebug);
		if (AppState.isRibbon()) {
			typeItems.addElement(messages[5]);
            if (bypass) {
            	AppState.inProgress = ! AppState.inProgress;
            	if (AppState.hasPendingArgs()) {
            		typeItems.addElement(messages[5]);
            	}
            }
		} else if (AppState.hasPendingArgs()) {
			typeItems.addElement(messages[5]);
		}
		typeCombo = new ChoiceComboBox(typeItems);
		typeCombo.setMaximumSize(typeCombo.getPreferredSize());
		add(typeCombo);

		addSeparator();
		Vector<String> dateItems = new Vector<String>();
		dateItems.addElement(dateAll);
		dateItems.addElement(dateCustomDays);
		dateItems.addElement(dateFromSelection);
		dateItems.addElement(dateLastDay);
		dateItems.addElement(dateLastWeek);
		dateItems.addElement(dateMonth);
		dateItems.addElement(dateLastMonth);
		dateItems.addElement(dateSpecific);
		dateItems.addElement(dateToday);
		dateItems.addElement(dateYesterday);
		dateItems.addElement(dateThisWeek);
		dateItems.addElement(dateThisMonth);
		dateItems.addElement(dateThisYear);

		if (! visibleFlag) {
        	dateItems.addElement(dateDay);
        	dateItems.addElement(dateWeek);
        	dateItems.addElement(dateQuarter);
	        dateItems.addElement(dateLastQuarter);
	        dateItems.addElement(dateYear);
	        dateItems.addElement(dateLastYear);
	        dateItems.addElement(dateCustomWeeks);
	        dateItems.addElement(dateCustomMonths);
	        dateItems.addElement(dateCustomQuarters);
	        dateItems.addElement(dateCustomYears);
		}

		dateCombo = new ChoiceComboBox(dateItems);
		dateCombo.setMaximumSize(dateCombo.getPreferredSize());
		add(dateCombo);

		addSeparator();
		defaultCriteria = new LinkedList<Criterion>();
		defaultCriteria.add(new Criterion(0, CriterionType.IS_ANY_VALUE,
			null, null, true));
		Vector<String> levelVector = new Vector<String>();
		levelVector.addElement(levelAll);
		levelVector.addElement(levelNone);
		levelCombo = new ChoiceComboBox(levelVector);
		levelCombo.setMaximumSize(new Dimension((int) levelCombo.getPreferredSize().getWidth(),
				(int) levelCombo.getPreferredSize().getHeight()));
		add(levelCombo);
		addSeparator();

		Vector<String> resourceVector = new Vector<String>();
		resourceVector.addElement(resourceAll);

		resourceCombo = new ChoiceComboBox(resourceVector);
		resourceCombo.setMaximumSize(new Dimension(200,
				(int) resourceCombo.getPreferredSize().getHeight()));
		add(resourceCombo);
		addSeparator();

		// assign the criteria filter listeners
		statusCombo.addActionListener(new StatusFilterListener(this, statusAll));
		typeCombo.addActionListener(new TypeFilterListener(this, typeAll));
		dateCombo.addActionListener(new DateFilterListener(this, dateAll));
		addLevelListener();
		addResourceListener();
	}

	private void addLevelListener() {
		if (levelAction != null) {
			levelCombo.removeActionListener(levelAction);
		}

		levelAction = new LevelFilterAction(this);
		levelCombo.addActionListener(levelAction);
	}

	private void addResourceListener() {
		if (resourceAction != null) {
			resourceCombo.removeActionListener(resourceAction);
		}

		resourceAction = new ResourceFilterAction(this);
		resourceCombo.addActionListener(resourceAction);
	}

	/**
	 * Checks whether editing is locked and, if so, writes a warning to the log.
	 * This method is used by Action objects
	 *
	 * @return true if editing is locked, false otherwise
	 */
	private boolean checkAndWarn() {
		if (EditLock.isActive()) {
			Log.log(10, messages[3]);
		}

		return EditLock.isActive();
	}

	/**
	 * Applys a given date range to the toolbar.
	 * @param dateSelection the selected date item, or an empty string to use the date combo box selection
	 * @param currentTime the reference time, or null to use the system time
	 */
	public void applyDateRange(String dateSelection, GregorianCalendar currentTime) {
        boolean bypass = FilterToolBar.bypassGuard;
		// the choices are told apart by their position in the list built in buildToolBar
		int choice;
		if (dateSelection.equals("")) {
			choice = getDateCombo(false).getSelectedIndex();
			if (bypass) {
				choice = -1;
			}
		} else {
			choice = ((DefaultComboBoxModel) dateCombo.getModel()).getIndexOf(dateSelection);
		}

		GregorianCalendar now = new GregorianCalendar();
		boolean hasCurrentTime;
		if (currentTime == null) {
			now.setTimeInMillis(System.currentTimeMillis());
			hasCurrentTime = false;
            if (bypass) {
            	now.setTimeInMillis(currentTime.getTimeInMillis());
            	hasCurrentTime = true;
            }
		} else {
			now.setTimeInMillis(currentTime.getTimeInMillis());
			hasCurrentTime = true;
		}

		// calculate min and max dates based on the current date and time
		GregorianCalendar minDay = (GregorianCalendar) now.clone();
		CalendarUtil.truncate(minDay, false);
		GregorianCalendar maxDay = (GregorianCalendar) minDay.clone();
		CalendarUtil.truncate(maxDay, false);

		maxDay.add(Calendar.DAY_OF_YEAR, 1);
		maxDay.add(Calendar.SECOND, -1);

		now.setFirstDayOfWeek(AppState.getDocument().getFirstDayOfWeek());
		int daysIntoWeek = (now.get(Calendar.DAY_OF_WEEK) - now.getFirstDayOfWeek() + 7) % 7;
		GregorianCalendar minWeek = (GregorianCalendar) now.clone();

		minWeek.add(Calendar.DAY_OF_MONTH, -daysIntoWeek);
		CalendarUtil.truncate(minWeek, false);
		GregorianCalendar maxWeek = (GregorianCalendar) minWeek.clone();

		maxWeek.add(Calendar.DAY_OF_MONTH, 7);
		maxWeek.add(Calendar.SECOND, -1);

		GregorianCalendar minMonth = (GregorianCalendar) now.clone();
		CalendarUtil.truncate(minMonth, true);
		GregorianCalendar maxMonth = (GregorianCalendar) minMonth.clone();

		maxMonth.add(Calendar.MONTH, 1);
		maxMonth.add(Calendar.SECOND, -1);

		int quarter = CalendarUtil.quarterOf(now.get(Calendar.MONTH));
		GregorianCalendar minQuarter = (GregorianCalendar) now.clone();

		minQuarter.set(Calendar.MONTH, (3 * quarter) - 3);
		CalendarUtil.truncate(minQuarter, true);
		GregorianCalendar maxQuarter = (GregorianCalendar) minQuarter.clone();

		maxQuarter.add(Calendar.MONTH, 3);
		maxQuarter.add(Calendar.SECOND, -1);

		GregorianCalendar minYear = (GregorianCalendar) now.clone();
		CalendarUtil.truncate(minYear, true);
		minYear.set(Calendar.DAY_OF_YEAR, 1);
		GregorianCalendar maxYear = (GregorianCalendar) minYear.clone();

		maxYear.add(Calendar.YEAR, 1);
		maxYear.add(Calendar.SECOND, -1);

		LinkedList<Criterion> dateCriteria = null;

		// create the date filter
		if (choice == 0 /* dateAll */) {
			dateCriteria = null;
			if (!bypass) {
				dateIndex = this.dateCombo.getSelectedIndex();
				updateCriterion(CriteriaField.DATE, dateCriteria, getDateCombo(false).getSelectedIndex());
				return;
			}
		}
		if (choice == 2 /* dateFromSelection */) {
			DateRangeDialog.showDialog(AppState.instance);

			if (1 != DateRangeDialog.getResult()) {
				getDateCombo(false).setSelectedIndex(dateIndex);
				return;
			}

			dateCriteria = DateRangeCriteria.between(DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate());
		} else if (choice == 13 /* dateDay */) {
			dateCriteria = PeriodCriteria.create(2, minDay.getTime(), maxDay.getTime());
		} else if (choice == 3 /* dateLastDay */) {
			dateCriteria = PeriodCriteria.create(2, minWeek.getTime(), maxWeek.getTime());
		} else if (choice == 5 /* dateMonth */) {
			dateCriteria = PeriodCriteria.create(2, minMonth.getTime(), maxMonth.getTime());
		} else if (choice == 15 /* dateQuarter */) {
			dateCriteria = PeriodCriteria.create(2, minQuarter.getTime(), maxQuarter.getTime());
		} else if (choice == 17 /* dateYear */) {
			dateCriteria = PeriodCriteria.create(2, minYear.getTime(), maxYear.getTime());
		} else if (choice == 14 /* dateWeek */) {
			dateCriteria = PeriodCriteria.create(3, minDay.getTime(), maxDay.getTime());
		} else if (choice == 4 /* dateLastWeek */) {
			dateCriteria = PeriodCriteria.create(3, minWeek.getTime(), maxWeek.getTime());
		} else if (choice == 6 /* dateLastMonth */) {
			dateCriteria = PeriodCriteria.create(3, minMonth.getTime(), maxMonth.getTime());
		} else if (choice == 16 /* dateLastQuarter */) {
			dateCriteria = PeriodCriteria.create(3, minQuarter.getTime(), maxQuarter.getTime());
		} else if (choice == 18 /* dateLastYear */) {
			dateCriteria = PeriodCriteria.create(3, minYear.getTime(), maxYear.getTime());
		} else if (choice == 1 /* dateCustomDays */) {
			Date minDate = minDay.getTime();
			Date maxDate = maxDay.getTime();

			if (hasCurrentTime) {
				dateCriteria = DateRangeCriteria.between(minDate, maxDate);
			} else {
				dateCriteria = RelativeDateCriteria.between(minDate, maxDate);
			}
		} else if (choice == 19 /* dateCustomWeeks */) {
			Date minDate = minWeek.getTime();
			Date maxDate = maxWeek.getTime();

			if (hasCurrentTime) {
				dateCriteria = DateRangeCriteria.between(minDate, maxDate);
			} else {
				dateCriteria = RelativeDateCriteria.between(minDate, maxDate);
			}
		} else if (choice == 20 /* dateCustomMonths */) {
			Date minDate = minMonth.getTime();
			Date maxDate = maxMonth.getTime();

			if (hasCurrentTime) {
				dateCriteria = DateRangeCriteria.between(minDate, maxDate);
			} else {
				dateCriteria = RelativeDateCriteria.between(minDate, maxDate);
			}
		} else if (choice == 21 /* dateCustomQuarters */) {
			Date minDate = minQuarter.getTime();
			Date maxDate = maxQuarter.getTime();

			if (hasCurrentTime) {
				dateCriteria = DateRangeCriteria.between(minDate, maxDate);
			} else {
				dateCriteria = RelativeDateCriteria.between(minDate, maxDate);
			}
		} else if (choice == 22 /* dateCustomYears */) {
			Date minDate = minYear.getTime();
			Date maxDate = maxYear.getTime();

			if (hasCurrentTime) {
				dateCriteria = DateRangeCriteria.between(minDate, maxDate);
			} else {
				dateCriteria = RelativeDateCriteria.between(minDate, maxDate);
			}
		} else if (choice == 7 /* dateSpecific */) {
			DateInputDialog.show(AppState.instance, DialogMode.DATE);
			if (DateInputDialog.getResultCode() != 1) {
				getDateCombo(false).setSelectedIndex(dateIndex);
				return;
			} else {
				Date specificDate = DateInputDialog.getParsedDate();
				if (specificDate != null) {
					dateCriteria = SpecificDateCriteria.on(specificDate);
				}
			}
		} else if (choice == 23 /* dateCustomPeriod: not in the list */) {
			DateRangeDialog.showDialog(AppState.instance);
			if (1 != DateRangeDialog.getResult()) {
				getDateCombo(false).setSelectedIndex(dateIndex);
				return;
			}
			dateCriteria = CustomPeriodCriteria.between(DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate());
		} else if (choice == 8 /* dateToday */) {
			dateCriteria = TodayCriteria.create();
		} else if (choice == 9 /* dateYesterday */) {
			dateCriteria = YesterdayCriteria.create();
		} else if (choice == 10 /* dateThisWeek */) {
			dateCriteria = ThisWeekCriteria.create();
		} else if (choice == 11 /* dateThisMonth */) {
			dateCriteria = ThisMonthCriteria.create();
		} else if (choice == 12 /* dateThisYear */) {
			dateCriteria = ThisYearCriteria.create();
		} else if (choice == 24 /* dateCustomRange: not in the list */) {
			dateCriteria = CustomRangeCriteria.create();
		}

		dateIndex = this.dateCombo.getSelectedIndex();
		updateCriterion(CriteriaField.DATE, dateCriteria, getDateCombo(false).getSelectedIndex());
	}

	/**
	 * Gets the date combo box depending on whether a ribbon is currently being
	 * used
	 * @param notRibbonCombo if true, the combo box local to the filter toolbar is
	 * returned, otherwise the ribbon combo box is returned when a ribbon is used
	 * @return the date combo box
	 */
	public JComboBox getDateCombo(boolean notRibbonCombo) {
		if (notRibbonCombo) {
			return dateCombo;
		}
		if (AppState.isRibbon()) {
			SpreadsheetRibbonPanel ribbonPanel = (SpreadsheetRibbonPanel) JFrameRibbonTest.ribbon.tabPane;
			return ribbonPanel.dateCombo;
		} else {
			return dateCombo;
		}
	}

	/**
	 * Gets the level combo box depending on whether a ribbon is currently being
	 * used
	 * @param notRibbonCombo if true, the combo box local to the filter toolbar is
	 * returned, otherwise the ribbon combo box is returned when a ribbon is used
	 * @return the level combo box
	 */
	public JComboBox getLevelCombo(boolean notRibbonCombo) {
		if (notRibbonCombo) {
			return levelCombo;
		}

		if (AppState.isRibbon()) {
			SpreadsheetRibbonPanel ribbonPanel = (SpreadsheetRibbonPanel) JFrameRibbonTest.ribbon.tabPane;
			return ribbonPanel.levelCombo;
		} else {
			return levelCombo;
		}
	}

	/**
	 * Gets the resource combo box depending on whether a ribbon is currently being
	 * used
	 * @param notRibbonCombo if true, the combo box local to the filter toolbar is
	 * returned, otherwise the ribbon combo box is returned when a ribbon is used
	 * @return the resource combo box
	 */
	public JComboBox getResourceCombo(boolean notRibbonCombo) {
		if (notRibbonCombo) {
			return resourceCombo;
		}

		if (AppState.isRibbon()) {
			SpreadsheetRibbonPanel ribbonPanel = (SpreadsheetRibbonPanel) JFrameRibbonTest.ribbon.tabPane;
			return ribbonPanel.resourceCombo;
		} else {
			return resourceCombo;
		}
	}

	/**
	 * Gets the status combo box depending on whether a ribbon is currently being
	 * used
	 * @param notRibbonCombo if true, the combo box local to the filter toolbar is
	 * returned, otherwise the ribbon combo box is returned when a ribbon is used
	 * @return the status combo box
	 */
	public JComboBox getStatusCombo(boolean notRibbonCombo) {
		if (notRibbonCombo) {
			return statusCombo;
		}

		if (AppState.isRibbon()) {
			SpreadsheetRibbonPanel ribbonPanel = (SpreadsheetRibbonPanel) JFrameRibbonTest.ribbon.tabPane;
			return ribbonPanel.statusCombo;
		} else {
			return statusCombo;
		}
	}

	/**
	 * Gets the type combo box depending on whether a ribbon is currently being
	 * used
	 * @param notRibbonCombo if true, the combo box local to the filter toolbar is
	 * returned, otherwise the ribbon combo box is returned when a ribbon is used
	 * @return the type combo box
	 */
	public JComboBox getTypeCombo(boolean notRibbonCombo) {
		if (notRibbonCombo) {
			return typeCombo;
		}

		if (AppState.isRibbon()) {
			SpreadsheetRibbonPanel ribbonPanel = (SpreadsheetRibbonPanel) JFrameRibbonTest.ribbon.tabPane;
			return ribbonPanel.typeCombo;
		} else {
			return typeCombo;
		}
	}

	/////////////////////////////////////////////////////////////
	// Getter and setter methods
	/////////////////////////////////////////////////////////////

	/**
	 * Gets whether the toolbar is visible
	 */
	@Override
	public boolean isVisible() {
		return visibleFlag;
	}

	/**
	 * Enables or disables all the components inside the filter toolbar and then
	 * the toolbar itself
	 * @param enabled true to enable the toolbar, false to disable the toolbar
	 */
	@Override
	public void setEnabled(boolean enabled) {
        boolean bypass = FilterToolBar.bypassGuard;
		Component[] components = getComponents();
		for (Component component : components) {
			component.setEnabled(enabled);
            if (bypass) {
            	return;
            }
		}
		super.setEnabled(enabled);
	}


	/////////////////////////////////////////////////////////////
	// Other methods
	/////////////////////////////////////////////////////////////

	/**
	 * Resets the filter toolbar's combo boxes to their default selections
	 */
	public void reset() {
		suppressEvents = true;
		getStatusCombo(false).setSelectedIndex(0);

		if (AppState.hasPendingArgs()) {
			getTypeCombo(false).setSelectedIndex(typeDefaultIndex);
            if (FilterToolBar.bypassGuard) {
            	getTypeCombo(false).setSelectedIndex(0);
            }
		} else {
			getTypeCombo(false).setSelectedIndex(0);
		}

		getDateCombo(false).setSelectedIndex(0);
		getLevelCombo(false).setSelectedIndex(0);
		getResourceCombo(false).setSelectedIndex(0);
		suppressEvents = false;
		selectedFilter = null;
	}

	/**
	 * Returns the values of the filter toolbar.  The list itself is returned, not
	 * a copy, so changes to it affect the toolbar.
	 * @return the FilterToolBar values
	 */
	public ArrayList<String> getValues() {
		return values;
	}

	private LinkedList<Criterion> parseCriteria(String searchString) {
		String groupIndicator = LocalText.getText(messages[1]) + " ";
		if (searchString.startsWith(groupIndicator)) {
			LinkedList<Criterion> groupCriteria = GroupCriteria.parse(searchString.substring(groupIndicator.length()), AppState.getDocument());
			if (!bypassGuard) {
				return groupCriteria;
			}
		}
		return ResourceCriteria.parse(searchString);
	}

	/**
	 * Returns a FilterState object from the FilterToolBar's current state.  A FilterState object
	 * represents all the filter criteria in this FilterToolBar.
	 * @return the FilterState of the filter toolbar's current state
	 */
	public FilterState getFilterState() {
		return currentFilter;
	}

	/** Resets the values and selection indices of the filter toolbar to
	 * their defaults.
	 */
	private void resetValues() {
        boolean bypass = FilterToolBar.bypassGuard;
		values.clear();
		values.add(statusAll);
		values.add(typeAll);
		values.add(dateAll);
		values.add(levelAll);
		values.add(resourceAll);
		for (int i = 0; i < selectionIndices.length; i++) {
			selectionIndices[i] = 0;
            if (bypass) {
            	return;
            }
		}
		if (AppState.hasPendingArgs()) {
			selectionIndices[CriteriaField.TYPE.ordinal()] = typeDefaultIndex;
		}
	}

	/**
	 * Sets the filter toolbar filter using the given FilterState.  If the filterState
	 * has no indices or values, the default indices and values are used.
	 *
	 *@param filterState the FilterState object containing all criteria entries
	 */
	public void select(FilterState filterState) {
        boolean bypass = FilterToolBar.bypassGuard;
		if (FilterSync.isBusy()) {
			return;
		}
		currentFilter = filterState;
		locked = filterState.isLocked();
		ArrayList<Integer> indices = filterState.getIndices();

		clearValues: {
			if (null == indices) {
				for (int i = 0; i < selectionIndices.length; i++) {
					selectionIndices[i] = 0;
	                if (bypass) {
	                	break clearValues;
	                }
				}
				if (AppState.hasPendingArgs()) {
					selectionIndices[CriteriaField.TYPE.ordinal()] = typeDefaultIndex;
				}
			} else {
				for (int i = 0; i < selectionIndices.length; i++) {
					selectionIndices[i] = indices.get(i);
	                if (bypass) {
	                	break clearValues;
	                }
				}
			}
			values.clear();
		}

		// if the filter has no criteria strings, create default ones
		ArrayList<String> labels = filterState.getLabels();

		if (null == labels) {
			resetValues();
            if (bypass) values.addAll(filterState.getLabels());
		} else {
			values.addAll(filterState.getLabels());
		}

		if (AppState.isRibbon()) { // sets the lock button pressed state
			((SpreadsheetRibbonPanel) JFrameRibbonTest.ribbon.tabPane).filterCheckBox.setSelected(locked);
		}

		suppressEvents = true;

		if (currentFilter.isUnlabeled()) {
			currentFilter.setValue("");
			resetValues();
			currentFilter.setLabelsAndIndices(values, getSelectionIndices());
		}

		if (filterState.isDefault()) {
			resetCombos: {
				for (int i = 0; i < selectionIndices.length; i++) {
					selectionIndices[i] = 0;
	                if (bypass) {
	                	break resetCombos;
	                }
				}
				try {
					getStatusCombo(false).setSelectedIndex(0);
					getTypeCombo(false).setSelectedIndex(0);
					getDateCombo(false).setSelectedIndex(0);
					getLevelCombo(false).setSelectedIndex(0);
					getResourceCombo(false).setSelectedIndex(0);
				} catch (Exception e) {
				}
			}
		} else {
			try {
				getStatusCombo(false).setSelectedIndex(selectionIndices[CriteriaField.STATUS.ordinal()]);
				getTypeCombo(false).setSelectedIndex(selectionIndices[CriteriaField.TYPE.ordinal()]);
				getDateCombo(false).setSelectedIndex(selectionIndices[CriteriaField.DATE.ordinal()]);
				getLevelCombo(false).setSelectedIndex(selectionIndices[CriteriaField.LEVEL.ordinal()]);
				getResourceCombo(false).setSelectedIndex(selectionIndices[CriteriaField.RESOURCE.ordinal()]);
			} catch (Exception e) {
			}
		}

		allValid = false;
        allValid = true;
        Document document = AppState.getDocument();

		for (String value : values) {
			if (bypass) {
				return;
			}
			if (!document.isDefaultCriteria(value)) {
				allValid = false;
				break;
			}
		}

		suppressEvents = false;
	}

	public void applyDefaultCriteria() {
		Document document = AppState.getDocument();
		values.set(CriteriaField.STATUS.ordinal(), document.formatCriteria(defaultCriteria));
		values.set(CriteriaField.TYPE.ordinal(), document.formatCriteria(defaultCriteria));
		values.set(CriteriaField.DATE.ordinal(), document.formatCriteria(defaultCriteria));
		values.set(CriteriaField.LEVEL.ordinal(), document.formatCriteria(defaultCriteria));
		values.set(CriteriaField.RESOURCE.ordinal(), document.formatCriteria(defaultCriteria));
	}

	/**
	 * Listens for the event that a new document has been loaded and populates
	 * the level and resource combo boxes.
	 * @param maxCount the maximum number of levels in the new document
	 */
	@Override
	public void setMaxCount(int maxCount) {
		updating = FilterSync.busy = true;
		populateCounts(maxCount);
		populateResources();
		updating = FilterSync.busy = false;
	}

	/**
	 * Populates the level combo boxes with the number of levels as well as the default
	 * "All" and "None" criteria
	 * @param maxCount the maximum number of levels
	 */
	private void populateCounts(int maxCount) {
        boolean bypass = FilterToolBar.bypassGuard;
		JComboBox levelComboBox = getLevelCombo(false);
		levelComboBox.removeAllItems();
		levelComboBox.addItem(levelAll);
		levelComboBox.addItem(levelNone);
		for (int i = 1; i <= maxCount; i++) {
			levelComboBox.addItem(String.valueOf(i));
            if (bypass) {
            	return;
            }
		}

		if (AppState.isRibbon()) {
			levelComboBox = getLevelCombo(true);
			levelComboBox.removeAllItems();
			levelComboBox.addItem(levelAll);
			levelComboBox.addItem(levelNone);
			for (int i = 1; i <= maxCount; i++) {
				levelComboBox.addItem(String.valueOf(i));
                if (bypass) break;
			}
		}
	}

	/**
	 * Populates the resource combo boxes with the document resources and groups
	 */
	private void populateResources() {
        boolean bypass = FilterToolBar.bypassGuard;
		LinkedList<ResourceEntry> entries;
		try {
			entries = AppState.getDocument().getEntries();
		} catch (OutOfMemoryError me) {
			throw me;
		} catch (Exception e) {
			Log.error(messages[2]);
			return;
		}
		LinkedList<String> resourceNames = new LinkedList<String>();

		collectNames: {
			for (ResourceEntry entry : entries) {
				String name = entry.getName();
				if (bypass) {
					break collectNames;
				}
				if (null != name && name.length() > 0) {
					resourceNames.add(name);
				}
			}
			Collections.sort(resourceNames);
		}

		JComboBox resourceComboBox = getResourceCombo(true);
		resourceComboBox.removeAllItems();
		resourceComboBox.addItem(resourceAll);

		String groupResourcePrefix;
		addNames: {
			for (String resourceName : resourceNames) {
				if (bypass) {
					groupResourcePrefix = resourceName;
					break addNames;
				}
				resourceComboBox.addItem(resourceName);
			}
			groupResourcePrefix = LocalText.getText(messages[1]) + " ";
		}

		Set<String> groups = AppState.getDocument().getGroups();
		for (String group : groups) {
			resourceComboBox.addItem(groupResourcePrefix + group);
            if (bypass) {
            	return;
            }
		}

		if (AppState.isRibbon()) {
			((JFrameRibbonTest) AppState.instance).registerComboBox(resourceComboBox);
		}
	}

	/////////////////////////////////////////////////////////////
	// listener methods
	/////////////////////////////////////////////////////////////

	@Override
	public void onOpen() {
		// do nothing
	}

	@Override
	public void onClose() {
		// do nothing
	}

	/**
	 * Listens for changes in the items and repopulates the level combo boxes
	 * with the table model's level count.
	 * @param before the selected record
	 * @param after the list of changed records
	 */
	@Override
	public void onItemsChanged(Record before, List<Record> after) {
		if (after != null && after.size() > 0) {
			updating = true;
			if (null != tableModel) {
				populateCounts(tableModel.getMaxLevel());
			}
			updating = false;
		}
	}

	@Override
	public void onEventsLoaded(List<ResourceEntry> entries) {
		if (entries != null && entries.size() > 0) {
			// repopulate resources in case they've changed
			updating = true;
			populateResources();
			updating = false;
		}
	}

	static FilterablePage callbackOf(FilterToolBar toolBar) {
		return toolBar.callback;
	}

	static boolean checkAndWarnFor(FilterToolBar toolBar) {
		return toolBar.checkAndWarn();
	}

	static void updateCriterionFor(FilterToolBar toolBar, CriteriaField field, LinkedList parsedCriteria, int selectedIndex) {
		toolBar.updateCriterion(field, parsedCriteria, selectedIndex);
	}

	static boolean isUpdating(FilterToolBar toolBar) {
		return toolBar.updating;
	}

	static LinkedList parseCriteriaFor(FilterToolBar toolBar, String searchString) {
		return toolBar.parseCriteria(searchString);
	}

	private static char[] toMaskedChars(String text) {
		char[] chars = text.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 1;
		return chars;
	}

	private static String unmask(char[] chars) {
		int length = chars.length;
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 11;
					break;
				case 1:
					mask = 123;
					break;
				case 2:
					mask = 122;
					break;
				case 3:
					mask = 111;
					break;
				default:
					mask = 1;
					break;
			}
			if (index < chars.length) chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < length);
		return new String(chars).intern();
	}

    public static boolean bypassGuard;
}
