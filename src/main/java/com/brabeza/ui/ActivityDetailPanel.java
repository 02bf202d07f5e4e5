/*
 * Shows the details of one selected task record in a tabbed Swing panel. The details tab holds
 * name, date, duration, status and percent labels, plus two dependency tables chosen by the view
 * mode; there is also a notes tab, and a progress tab when the document has a title. Nearly all
 * state is static: one instance made by getInstance, the navigator and selected record set by load
 * or setProject, and widgets created once by buildLayout. Calls go getInstance, then load;
 * afterwards navigation buttons, table clicks and setProject replace selectedTask and call
 * refreshDetails to refill every label and table model.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import com.brabeza.Context;
import com.brabeza.DependencyLink;
import com.brabeza.Record;
import com.brabeza.TaskDependencies;
import com.brabeza.TaskStatus;

/**
 * Serves as the single detail view. It listens to its own table models (tableChanged) and to tab
 * switches on the shared tabbed pane (stateChanged). Through ProjectAware it reports type 5,
 * returns the singleton as its component and has no context.
 */
public class ActivityDetailPanel extends ButtonRow implements TableModelListener, ProjectAware, CurrentRowListener, ChangeListener {

    /**
     * The one panel, created lazily by getInstance. load throws while it is still null, and the
     * table models and instance.setContent in buildLayout both need it, so getInstance must run
     * first.
     */
    private static ActivityDetailPanel instance = null;
    /**
     * Record whose details are shown. It is replaced by prev/next navigation, dependency-table
     * clicks and setProject, and read by every refresh method, so it must be non-null before
     * refreshDetails runs.
     */
    private static Record selectedTask = null;
    /**
     * Navigator that supplies the current row and the previous/next entries. It is set by load and
     * setProject; refreshDetails dereferences it without a null check.
     */
    private static RowNavigator project = null;

    /**
     * Stays null until the first buildLayout call. Its null check separates one-time widget
     * creation from the lighter rebuild path that only adds or removes the progress tab.
     */
    private static ButtonRow tabHost = null;
    /**
     * Created at class load so the constructor can register the listener before any tab exists.
     * refreshDetails assumes the notes tab sits at index 1, which holds because buildLayout adds
     * details first and notes second.
     */
    private static JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * Exists only when the document had a title during a build. It may stay null, which
     * stateChanged and the rebuild path check for.
     */
    private static ProgressUpdatePanel progressPanel = null;
    /**
     * Every getInstance call resets this, so a mode passed to setViewMode before getInstance is
     * lost by the time load applies it.
     */
    private static ViewMode viewMode = ViewMode.RESOURCE_PREDECESSOR;

    /**
     * Value labels filled by refreshDetails. They stay null until buildLayout creates them, so
     * refreshDetails cannot run before the first build.
     */
    private static JLabel nameLabel = null;
    private static JButton backButton = null;
    private static JButton forwardButton = null;

    private static JLabel startLabel = null;
    private static JLabel finishLabel = null;
    private static JLabel durationLabel = null;
    private static JLabel statusLabel = null;
    private static JLabel percentLabel = null;

    /**
     * Horizontal container whose children setViewMode swaps out. While it is null, setViewMode
     * only records the mode.
     */
    private static JPanel detailPanel = null;

    /**
     * Each table is created together with its scroll pane in its build method. setViewMode adds
     * the scroll panes, not the tables, to detailPanel.
     */
    private static JScrollPane resourcesScroll = null;
    private static JTable resourcesTable = null;

    private static JScrollPane predecessorsScroll = null;
    private static JTable predecessorsTable = null;

    private static JScrollPane criticalScroll = null;
    private static JTable criticalTable = null;

    private static JScrollPane successorsScroll = null;
    private static JTable successorsTable = null;

    /**
     * One renderer instance shared by columns 0 and 2 of all four tables, created on first use by
     * createCellRenderer.
     */
    private static DefaultTableCellRenderer cellRenderer = null;


    /**
     * Read-only, line-wrapping text shown in the notes tab. refreshDetails fills it from the
     * record's dependency text.
     */
    private static JTextArea notesArea = null;

    /**
     * Bold variant of the environment font at its size, used for both captions and value labels.
     */
    private static final Font font = new Font(Environment.getFont().getName(), Font.BOLD, Environment.getFont().getSize());
    /**
     * Tab titles, each set exactly once at the end of the static initializer after going through
     * LocalText.getText.
     */
    private static final String detailsTitle;
    private static final String notesTitle;
    private static final String noNotesTitle;
    private static final String ganttTitle;
    /**
     * Public and mutable. Most methods copy it into a local at entry, so a change during a call
     * has no effect within that call. While false, each switch case below breaks or returns after
     * its own branch and loops run to the end. While true, cases fall into the following ones and
     * several loops stop on their first pass.
     */
    public static boolean flagged;
    /**
     * Nineteen strings indexed 0 to 18. Indexes 10 to 17 are passed to LocalText for captions and
     * button names; 3, 4 and 6 for status text; 1, 2 and 5 for the notes header; 8 and 9 for the
     * context menu. Index 0 is the action key, 7 the missing-instance message and 18 a console
     * prefix.
     */
    private static final String[] labels;

    static {
        // One slot per initializer step. The step counter runs from -1 to 17 and writes index
        // step+1 each time, giving exactly 19 writes.
        String[] labelsOut = new String[19];
        String[] out = labelsOut;
        int index = 0;
        // raw holds the source string for the next pass, and step starts at -1 so the first
        // iteration lands in the default case.
        String raw = "";
        int step = -1;
        String details = null;
        String notes = null;
        String noNotes = null;
        String gantt = null;
        decode:
        while (true) {
            // Computed at the top of every iteration from the raw value the previous case left,
            // before the switch decides where to store it.
            String text = xorToString(xorToChars(raw));
            switch (step) {
                // Each numbered case k stores the current text at index k+1, then sets index to
                // k+2 and step to k+1. For example, step 3 writes slot 4 and moves to step 4,
                // which will write slot 5.
                case 0:
                    out[index] = text;
                    // Only one output array exists, so resetting out to labelsOut each step keeps
                    // every write in the same array.
                    out = labelsOut;
                    index = 2;
                    raw = "";
                    step = 1;
                    break;
                case 1:
                    out[index] = text;
                    out = labelsOut;
                    index = 3;
                    raw = "";
                    step = 2;
                    break;
                case 2:
                    out[index] = text;
                    out = labelsOut;
                    index = 4;
                    raw = "";
                    step = 3;
                    break;
                case 3:
                    out[index] = text;
                    out = labelsOut;
                    index = 5;
                    raw = "";
                    step = 4;
                    break;
                case 4:
                    out[index] = text;
                    out = labelsOut;
                    index = 6;
                    raw = "";
                    step = 5;
                    break;
                case 5:
                    out[index] = text;
                    out = labelsOut;
                    index = 7;
                    raw = "";
                    step = 6;
                    break;
                case 6:
                    out[index] = text;
                    out = labelsOut;
                    index = 8;
                    raw = "";
                    step = 7;
                    break;
                case 7:
                    out[index] = text;
                    out = labelsOut;
                    index = 9;
                    raw = "";
                    step = 8;
                    break;
                case 8:
                    out[index] = text;
                    out = labelsOut;
                    index = 10;
                    raw = "";
                    step = 9;
                    break;
                case 9:
                    out[index] = text;
                    out = labelsOut;
                    index = 11;
                    raw = "";
                    step = 10;
                    break;
                case 10:
                    out[index] = text;
                    out = labelsOut;
                    index = 12;
                    raw = "";
                    step = 11;
                    break;
                case 11:
                    out[index] = text;
                    out = labelsOut;
                    index = 13;
                    raw = "";
                    step = 12;
                    break;
                case 12:
                    out[index] = text;
                    out = labelsOut;
                    index = 14;
                    raw = "";
                    step = 13;
                    break;
                case 13:
                    out[index] = text;
                    out = labelsOut;
                    index = 15;
                    raw = "";
                    step = 14;
                    break;
                case 14:
                    out[index] = text;
                    out = labelsOut;
                    index = 16;
                    raw = "";
                    step = 15;
                    break;
                case 15:
                    out[index] = text;
                    out = labelsOut;
                    index = 17;
                    raw = "";
                    step = 16;
                    break;
                case 16:
                    out[index] = text;
                    out = labelsOut;
                    index = 18;
                    raw = "";
                    step = 17;
                    break;
                case 17:
                    // Last label slot: step 17 fills index 18, then an inner state machine
                    // produces the four tab titles.
                    out[index] = text;
                    String raw2 = "";
                    // The inner step also starts at -1. Default sets details and moves to 0; 0
                    // sets notes; 1 sets noNotes; 2 sets gantt and leaves. Unlike labels, these
                    // four are passed through LocalText.getText here rather than at the point of
                    // use.
                    int step2 = -1;
                    while (true) {
                        String text2 = xorToString(xorToChars(raw2));
                        switch (step2) {
                            case 0:
                                notes = LocalText.getText(text2);
                                raw2 = "";
                                step2 = 1;
                                break;
                            case 1:
                                noNotes = LocalText.getText(text2);
                                raw2 = "";
                                step2 = 2;
                                break;
                            case 2:
                                gantt = LocalText.getText(text2);
                                // The labeled break leaves the outer while loop. A plain break
                                // would only leave the inner switch and keep the inner loop
                                // spinning.
                                break decode;
                            default:
                                details = LocalText.getText(text2);
                                raw2 = "";
                                step2 = 0;
                                break;
                        }
                    }
                // Reached only on the first iteration, when step is still -1. It writes slot 0 and
                // starts the chain at step 0, index 1.
                default:
                    out[index] = text;
                    out = labelsOut;
                    index = 1;
                    raw = "";
                    step = 0;
                    break;
            }
        }
        // Assigned after the loop so every static final field is set exactly once, as the compiler
        // requires.
        labels = labelsOut;
        detailsTitle = details;
        notesTitle = notes;
        noNotesTitle = noNotes;
        ganttTitle = gantt;
    }


    /**
     * Private constructor, reached only through getInstance, so the change listener is registered
     * once. Width is 800 times the scale. Height is a flat 250 in launch mode 0, otherwise scaled:
     * at scale 1.5 that gives 1200 by 250 or 1200 by 375.
     */
    private ActivityDetailPanel() {
        super(new Dimension((int) (800f * Environment.getScale()), Environment.getLaunchMode() == 0
                                ? 250 : (int) (250f * Environment.getScale())), BoxLayout.Y_AXIS);
        tabbedPane.addChangeListener(this);
    }

    /**
     * Returns the existing panel when there is one, but resets viewMode on every call.
     */
    public static ActivityDetailPanel getInstance() {
        if (null == instance) {
            instance = new ActivityDetailPanel();
        }
        viewMode = ViewMode.RESOURCE_PREDECESSOR;
        return instance;
    }

    /**
     * Positions the navigator on the binding's selected row before reading its current entry, so
     * selectedTask matches that row. buildLayout must run before setViewMode, because setViewMode
     * does nothing until detailPanel exists.
     */
    public static void load(ProjectBinding binding) throws Exception {
        if (null == instance) {
            throw new Exception(labels[7]);
        }
        project = binding.navigator;
        project.setCurrentRow(binding.selection);
        selectedTask = project.getCurrentEntry();
        buildLayout();
        setViewMode(viewMode);
    }

    /**
     * Records the mode even before the layout exists, then rebuilds detailPanel with a 30-pixel
     * (0x1e) spacer before each scroll pane. Through viewModeCases, case 1 shows resources and
     * predecessors, case 2 resources and critical, and case 3 predecessors and successors. Any
     * other mapped value leaves the panel empty.
     */
    public static void setViewMode(ViewMode mode) {
        final boolean flag = flagged;
        viewMode = mode;
        if (detailPanel == null) {
            return;
        }
        Dimension spacing = new Dimension(0x1e, 0);
        detailPanel.removeAll();
        switch (EnumSwitchMaps.viewModeCases[viewMode.ordinal()]) {
            case 1:
                detailPanel.add(Box.createRigidArea(spacing));
                detailPanel.add(resourcesScroll);
                detailPanel.add(Box.createRigidArea(spacing));
                detailPanel.add(predecessorsScroll);
                if (!flag) {
                    detailPanel.revalidate();
                    detailPanel.repaint();
                    return;
                }
            case 2:
                detailPanel.add(Box.createRigidArea(spacing));
                detailPanel.add(resourcesScroll);
                detailPanel.add(Box.createRigidArea(spacing));
                detailPanel.add(criticalScroll);
                if (!flag) {
                    detailPanel.revalidate();
                    detailPanel.repaint();
                    return;
                }
            case 3:
                detailPanel.add(Box.createRigidArea(spacing));
                detailPanel.add(predecessorsScroll);
                detailPanel.add(Box.createRigidArea(spacing));
                detailPanel.add(successorsScroll);
                break;
        }

        detailPanel.revalidate();
        detailPanel.repaint();
    }

    private static void onLayoutReady() {
    }

    /**
     * True when the document title is non-empty. This decides whether the progress tab is created
     * or removed.
     */
    private static boolean hasProjectTitle() {
        return AppState.getDocument().getTitle().length() != 0;
    }

    /**
     * Base size is 675 by 220 times the scale. The first call creates all widgets; later calls
     * only sync the progress tab with the current title. Every path ends in refreshDetails, so
     * project and selectedTask must already be set.
     */
    public static void buildLayout() {
        final boolean flag = flagged;
        int layoutWidth = (int) (675f * Environment.getScale());
        int layoutHeight = (int) (220f * Environment.getScale());
        Dimension size = new Dimension(layoutWidth, layoutHeight);
        if (null == tabHost) {
            // Rows use 96.6% of the layout width; at scale 1 that is 675 × 0.966 = 652.05,
            // truncated to 652.
            int availableWidth = (int) (layoutWidth * 0.966);
            Dimension slimSpacer = new Dimension(2, 0);
            Dimension mediumSpacer = new Dimension(0x5, 0);
            Dimension wideSpacer = new Dimension(0xa, 0);
            tabHost = new ButtonRow(size, BoxLayout.Y_AXIS);
            ButtonRow detailsTab = new ButtonRow(size, BoxLayout.Y_AXIS, 5);
            ButtonRow notesTab = new ButtonRow(size, BoxLayout.Y_AXIS, 5);
            if (hasProjectTitle()) {
                progressPanel = new ProgressUpdatePanel(size, BoxLayout.Y_AXIS, 5);
            }
            JPanel nameRow = new ButtonRow(new Dimension(availableWidth, 28), BoxLayout.X_AXIS, 5);
            nameRow.setLayout(new BoxLayout(nameRow, BoxLayout.X_AXIS));
            JLabel nameCaption = createLabel(45, 18, LocalText.getText(labels[12]));
            nameLabel = createValueLabel(400, 18);
            nameCaption.setLabelFor(nameLabel);
            nameRow.add(nameCaption);
            nameRow.add(Box.createRigidArea(slimSpacer));
            nameRow.add(nameLabel);
            nameRow.add(Box.createRigidArea(new Dimension(47, 0)));

            // The forward button is added to the row before the back button, so it appears on the
            // left.
            PrevTaskAction backAction = new PrevTaskAction(LocalText.getText(labels[11]));
            NextTaskAction forwardAction = new NextTaskAction(LocalText.getText(labels[13]));
            forwardButton = new JButton(forwardAction);
            backButton = new JButton(backAction);

            nameRow.add(forwardButton);
            nameRow.add(Box.createRigidArea(mediumSpacer));
            nameRow.add(backButton);
            JPanel datesRow = new ButtonRow(new Dimension(availableWidth, 28), BoxLayout.X_AXIS, 5);
            datesRow.setLayout(new BoxLayout(datesRow, BoxLayout.X_AXIS));
            JLabel startCaption = createLabel(0x28, 0x12, LocalText.getText(labels[17]));
            startLabel = createValueLabel(0x55, 0x12);
            startLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            startCaption.setLabelFor(startLabel);
            datesRow.add(startCaption);
            datesRow.add(Box.createRigidArea(slimSpacer));
            datesRow.add(startLabel);
            datesRow.add(Box.createRigidArea(mediumSpacer));
            JLabel finishCaption = createLabel(0x2d, 0x12, LocalText.getText(labels[15]));
            finishLabel = createValueLabel(0x55, 0x12);
            finishLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            finishCaption.setLabelFor(finishLabel);
            datesRow.add(finishCaption);
            datesRow.add(Box.createRigidArea(slimSpacer));
            datesRow.add(finishLabel);
            datesRow.add(Box.createRigidArea(wideSpacer));
            JLabel durationCaption = createLabel(40, 18, LocalText.getText(labels[16]));
            durationLabel = createValueLabel(45, 18);
            durationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            durationCaption.setLabelFor(durationLabel);
            datesRow.add(durationCaption);
            datesRow.add(Box.createRigidArea(slimSpacer));
            datesRow.add(durationLabel);
            datesRow.add(Box.createRigidArea(wideSpacer));
            JLabel statusCaption = createLabel(0x28, 0x12, LocalText.getText(labels[14]));
            statusLabel = createValueLabel(0x5a, 0x12);
            statusCaption.setLabelFor(statusLabel);
            datesRow.add(statusCaption);
            datesRow.add(Box.createRigidArea(slimSpacer));
            datesRow.add(statusLabel);
            datesRow.add(Box.createRigidArea(wideSpacer));
            JLabel percentCaption = createLabel(0x37, 0x12, LocalText.getText(labels[10]));
            percentLabel = createValueLabel(0x26, 0x12);
            percentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            percentCaption.setLabelFor(percentLabel);
            datesRow.add(percentCaption);
            datesRow.add(Box.createRigidArea(slimSpacer));
            datesRow.add(percentLabel);

            int resourceHeight = (int) (125f * Environment.getScale());
            // Height is 125 times the scale; the two visible tables are placed inside it by
            // setViewMode.
            detailPanel = new ButtonRow(new Dimension(availableWidth, resourceHeight), BoxLayout.X_AXIS, 5);
            detailPanel.setLayout(new BoxLayout(detailPanel, BoxLayout.X_AXIS));

            // Each build method creates its own table before registering its click listener and
            // loading selectedTask. All four need instance to be non-null for their models.
            buildResourcesTable();
            buildPredecessorTable();
            buildCriticalTable();
            buildSuccessorTable();

            notesArea = new JTextArea(5, 100);
            notesArea.setEditable(false);
            notesArea.setLineWrap(true);
            notesArea.addMouseListener(new TextAreaMouseAdapter());
            notesTab.setContent(new JScrollPane(notesArea));
            detailsTab.add(nameRow);
            detailsTab.add(datesRow);
            detailsTab.add(detailPanel);
            // Tab order matters: details is 0, notes is 1 (used by index in refreshDetails), and
            // the optional progress tab comes last.
            tabbedPane.addTab(detailsTitle, detailsTab);
            tabbedPane.addTab(notesTitle, notesTab);
            if (hasProjectTitle()) {
                tabbedPane.addTab(ganttTitle, progressPanel);
            }
            tabHost.setContent(tabbedPane);
            // Puts the whole tab host into the singleton, which is why load refuses to run without
            // an instance.
            instance.setContent(tabHost);
            onLayoutReady();
            if (!flag) {
                refreshDetails();
                return;
            }
        }
        // Rebuild path when the title is now empty: the progress tab is removed if one exists.
        // Otherwise only the details are refreshed.
        if (!hasProjectTitle()) {
            if (null == tabbedPane || null == progressPanel) {
                refreshDetails();
                return;
            }
            tabbedPane.remove(progressPanel);
            if (!flag) {
                refreshDetails();
                return;
            }
        }
        // Title present: create the panel if needed and add its tab. Swing's addTab moves a
        // component that is already in the pane instead of duplicating it, so repeated rebuilds
        // keep one progress tab. The panel starts hidden; stateChanged shows it when its tab is
        // selected.
        if (null == progressPanel) {
            progressPanel = new ProgressUpdatePanel(size, BoxLayout.Y_AXIS, 5);
        }
        tabbedPane.addTab(ganttTitle, progressPanel);
        ProgressUpdatePanel.setStep(0);
        progressPanel.setVisible(false);
        refreshDetails();
    }

    /**
     * Builds a popup of the selected task's local-file links. The heading item and separator give
     * a starting count of 2, so the menu is shown only when at least one link action was added.
     * selectedTask must be non-null; a null dependencies object yields no menu.
     */
    private static void showContextMenu(MouseEvent event) {
        boolean flag = flagged;
        JPopupMenu menu = new JPopupMenu();
        menu.add(LocalText.getText(labels[9]));
        menu.addSeparator();
        int initialCount = menu.getComponentCount();
        TaskDependencies dependencies = selectedTask.getDependencies();
        if (null != dependencies) {
            Iterator iterator = dependencies.getLinks().iterator();
            while (iterator.hasNext()) {
                DependencyLink link = (DependencyLink) iterator.next();
                boolean hasSelection = link.isLocalFile();
                if (flag) {
                    break;
                }
                if (hasSelection) {
                    String path = link.getPath();
                    // Links that are not local files, or that have a null or empty path, are
                    // skipped. createMenuAction can still drop a path whose file-name part is
                    // empty.
                    if (null != path && path.length() > 0) {
                        AbstractAction action = createMenuAction(path);
                        if (null != action) {
                            menu.add(action);
                            menu.setToolTipText(LocalText.getText(labels[8]));
                        }
                    }
                }
                if (flag) {
                    break;
                }
            }
        }
        if (initialCount < menu.getComponentCount()) {
            menu.show(event.getComponent(), event.getPoint().x, event.getPoint().y);
        }
    }

    /**
     * Uses the last path segment as the item name: "/home/docs/plan.txt" gives "plan.txt". A path
     * such as "/" has an empty name and yields null, which the caller skips. The full path is also
     * stored under the key labels[0].
     */
    private static AbstractAction createMenuAction(String path) {
        String name = new java.io.File(path).getName();
        if (name.length() > 0) {
            AbstractAction action = new ActionItem(name, path, name);
            action.putValue(labels[0], path);
            return action;
        }
        return null;
    }

    /**
     * Refills every label, table and the notes tab from selectedTask. It needs buildLayout to have
     * created the widgets and project to be set. With flagged false, the buttons are enabled only
     * when the navigator can navigate and the top page's type is not 10.
     */
    private static void refreshDetails() {
        final boolean flag = flagged;
        if (project.canNavigate()) {
            boolean isGraphView = AppState.currentPage.getTop().getType() == 10;
            if (isGraphView) {
                backButton.setEnabled(false);
                forwardButton.setEnabled(false);
            }
            if (!isGraphView || flag) {
                backButton.setEnabled(true);
                forwardButton.setEnabled(true);
                if (flag) {
                    backButton.setEnabled(false);
                    forwardButton.setEnabled(false);
                }
            }
        } else {
            backButton.setEnabled(false);
            forwardButton.setEnabled(false);
        }
        // Fields are read by number: 1 for the name, 2 and 3 for the dates, 4 for duration, 5 for
        // percent and 180 for status. Null dates show as empty text, but fields 4, 5 and 180 must
        // be non-null because toString and ordinal are called on them.
        setLabelText(nameLabel, (String) selectedTask.getValue(1));
        Date start = (Date) selectedTask.getValue(2), finish = (Date) selectedTask.getValue(3);
        setLabelText(startLabel, start == null ? "" : DateFormats.formatByPreference(start));
        setLabelText(finishLabel, finish == null ? "" : DateFormats.formatByPreference(finish));
        setLabelText(durationLabel, selectedTask.getValue(4).toString());
        TaskStatus status = (TaskStatus) selectedTask.getValue(180);
        String statusText;
        // Through taskStatusCases, mapped value 1 shows labels[6], value 2 shows labels[3], and
        // anything else shows labels[4].
        switch (EnumSwitchMaps.taskStatusCases[status.ordinal()]) {
            case 1:
                statusText = LocalText.getText(labels[6]);
                if (!flag) {
                    break;
                }
            case 2:
                statusText = LocalText.getText(labels[3]);
                if (!flag) {
                    break;
                }
            default:
                statusText = LocalText.getText(labels[4]);
                break;
        }
        setLabelText(statusLabel, statusText);
        setLabelText(percentLabel, selectedTask.getValue(5).toString());
        refreshResources();
        refreshPredecessors();
        refreshCritical();
        refreshSuccessors();
        // Unlike showContextMenu, this assumes the record always has a dependencies object.
        TaskDependencies dependencies = selectedTask.getDependencies();
        int linkCount = dependencies.getCount();
        String notesText = "";
        // A header is added only when there are links, choosing the singular word for exactly one.
        // For example, 3 links give "3 " + labels[1] text + " " + labels[2] text, two newlines,
        // then the dependency text.
        if (linkCount > 0) {
            notesText = notesText + linkCount + " "
                         + (linkCount == 1 ? LocalText.getText(labels[5]) : LocalText.getText(labels[1]))
                         + " " + LocalText.getText(labels[2]) + "\n" + "\n";
        }
        notesText = notesText + dependencies.getText();
        // With no links and no text the notes tab is retitled and disabled, so the tab title
        // itself signals that notes are absent.
        if (notesText.length() > 0) {
            notesArea.setText(notesText);
            tabbedPane.setTitleAt(1, notesTitle);
            tabbedPane.getComponentAt(1).setEnabled(true);
            if (flag) {
                notesArea.setText("");
                tabbedPane.setTitleAt(1, noNotesTitle);
                tabbedPane.getComponentAt(1).setEnabled(false);
            }
        } else {
            notesArea.setText("");
            tabbedPane.setTitleAt(1, noNotesTitle);
            tabbedPane.getComponentAt(1).setEnabled(false);
        }
        // Hands the record to the progress panel's static state, even while that tab is hidden or
        // absent.
        ProgressUpdatePanel.setRecord(selectedTask);
    }

    /**
     * Value box: a white, opaque, black-bordered label in the bold font, sized in unscaled pixels.
     */
    private static FixedSizeLabel createValueLabel(int width, int height) {
        FixedSizeLabel label = new FixedSizeLabel(width, height);
        label.setBorder(LineBorder.createBlackLineBorder());
        label.setOpaque(true);
        label.setBackground(Color.WHITE);
        label.setFont(font);
        return label;
    }

    /**
     * Caption label, right-aligned so its text sits against the value label that follows it.
     */
    private static FixedSizeLabel createLabel(int width, int height, String text) {
        FixedSizeLabel label = new FixedSizeLabel(width, height);
        setLabelText(label, text);
        label.setFont(font);
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        return label;
    }

    /**
     * Sets the tooltip to the same text, so a value that does not fit its fixed-size label can
     * still be read on hover.
     */
    private static void setLabelText(JLabel label, String text) {
        label.setText(text);
        label.setToolTipText(text);
    }

    /**
     * Lets the navigator choose the previous entry, then publishes the new row before redrawing.
     * selectNextTask below does the same going forward.
     */
    private static void selectPreviousTask() {
        selectedTask = project.selectPreviousEntry();
        publishViewState();
        refreshDetails();
    }

    private static void selectNextTask() {
        selectedTask = project.selectNextEntry();
        publishViewState();
        refreshDetails();
    }

    /**
     * Copies the current page state, replacing only the binding with one for the navigator's
     * current row. When there is no current page, nothing is published.
     */
    private static void publishViewState() {
        ProjectBinding binding = new ProjectBinding(project, project.getCurrentRow());
        PageState pageState = PageHistory.getCurrent();
        if (null != pageState) {
            AppState.updateActions(new PageState(pageState.getTop(), pageState.getData(), pageState.getBottom(), binding, pageState.getName()));
        }
    }

    /**
     * Events from the predecessor model revalidate only that table; events from any other model
     * revalidate the resources table.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        if (e.getSource() instanceof PredecessorTableModel) {
            predecessorsTable.validate();
            if (!flagged) {
                return;
            }
        }
        resourcesTable.validate();
    }

    /**
     * Columns 0, 1 and 2 get 30, 152 and 45 pixels times the scale, and any further columns keep
     * their defaults. Those sum to 227, the unscaled pane width, so they fill it exactly only at
     * scale 1.
     */
    private static void buildResourcesTable() {
        final boolean flag = flagged;
        resourcesTable = new JTable();
        configureTable(resourcesTable);
        Dimension tableSize = new Dimension(227, (int) (100f * Environment.getScale()));
        resourcesTable.setModel(new ResourceTableModel(instance));
        resourcesScroll = new JScrollPane(resourcesTable);
        resourcesScroll.setPreferredSize(tableSize);
        resourcesScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        resourcesTable.setPreferredScrollableViewportSize(tableSize);
        listenTableClicks(TableKind.TABLE_RESOURCES);
        int col = 0;
        while (col < resourcesTable.getColumnModel().getColumnCount()) {
            TableColumn column = resourcesTable.getColumnModel().getColumn(col);
            if (flag) {
                return;
            }
            switch (col) {
                case 0:
                    column.setPreferredWidth((int) (30f * Environment.getScale()));
                    column.setCellRenderer(createCellRenderer());
                    if (!flag) {
                        break;
                    }
                case 1:
                    column.setPreferredWidth((int) (152f * Environment.getScale()));
                    if (!flag) {
                        break;
                    }
                case 2:
                    column.setPreferredWidth((int) (45f * Environment.getScale()));
                    column.setCellRenderer(createCellRenderer());
                    break;
            }
            col++;
            if (flag) {
                break;
            }
        }
        refreshResources();
    }

    /**
     * Clears the model before loading the new record; the other three refresh methods only call
     * setRecord. Guarded against null so it is safe to call before the table exists.
     */
    private static void refreshResources() {
        if (null != resourcesTable) {
            ResourceTableModel model = (ResourceTableModel) resourcesTable.getModel();
            model.clear();
            model.setRecord(selectedTask);
        }
    }

    /**
     * Columns 30 + 170 + 43 = 243, all scaled like the 243-wide pane, so the columns fill it at
     * any scale. The predecessor and successor builders below use the same sizes.
     */
    private static void buildCriticalTable() {
        final boolean flag = flagged;
        criticalTable = new JTable();
        configureTable(criticalTable);
        Dimension criticalSize = new Dimension((int) (243f * Environment.getScale()), (int) (120f * Environment.getScale()));
        criticalTable.setModel(new CriticalTableModel(instance));
        criticalScroll = new JScrollPane(criticalTable);
        criticalScroll.setPreferredSize(criticalSize);
        criticalScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        criticalTable.setPreferredScrollableViewportSize(criticalSize);
        listenTableClicks(TableKind.TABLE_CRITICAL_PREDECESSORS);
        int col = 0;
        while (col < criticalTable.getColumnModel().getColumnCount()) {
            TableColumn column = criticalTable.getColumnModel().getColumn(col);
            if (flag) {
                return;
            }
            switch (col) {
                case 0:
                    column.setPreferredWidth((int) (30f * Environment.getScale()));
                    column.setCellRenderer(createCellRenderer());
                    if (!flag) {
                        break;
                    }
                case 1:
                    column.setPreferredWidth((int) (170f * Environment.getScale()));
                    if (!flag) {
                        break;
                    }
                case 2:
                    column.setPreferredWidth((int) (43f * Environment.getScale()));
                    column.setCellRenderer(createCellRenderer());
                    break;
            }
            col++;
            if (flag) {
                break;
            }
        }
        refreshCritical();
    }

    /**
     * Same layout as the critical table; the difference is the model and the TABLE_PREDECESSORS
     * listener kind.
     */
    private static void buildPredecessorTable() {
        final boolean flag = flagged;
        predecessorsTable = new JTable();
        configureTable(predecessorsTable);
        Dimension predSize = new Dimension((int) (243f * Environment.getScale()), (int) (120f * Environment.getScale()));
        predecessorsTable.setModel(new PredecessorTableModel(instance));
        predecessorsScroll = new JScrollPane(predecessorsTable);
        predecessorsScroll.setPreferredSize(predSize);
        predecessorsScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        predecessorsTable.setPreferredScrollableViewportSize(predSize);
        listenTableClicks(TableKind.TABLE_PREDECESSORS);
        int col = 0;
        while (col < predecessorsTable.getColumnModel().getColumnCount()) {
            TableColumn column = predecessorsTable.getColumnModel().getColumn(col);
            if (flag) {
                return;
            }
            switch (col) {
                case 0:
                    column.setPreferredWidth((int) (30f * Environment.getScale()));
                    column.setCellRenderer(createCellRenderer());
                    if (!flag) {
                        break;
                    }
                case 1:
                    column.setPreferredWidth((int) (170f * Environment.getScale()));
                    if (!flag) {
                        break;
                    }
                case 2:
                    column.setPreferredWidth((int) (43f * Environment.getScale()));
                    column.setCellRenderer(createCellRenderer());
                    break;
            }
            col++;
            if (flag) {
                break;
            }
        }
        refreshPredecessors();
    }

    /**
     * Same layout as the critical table, using the successor model and the TABLE_SUCCESSORS
     * listener kind.
     */
    private static void buildSuccessorTable() {
        final boolean flag = flagged;
        successorsTable = new JTable();
        configureTable(successorsTable);
        Dimension successorSize = new Dimension((int) (243f * Environment.getScale()), (int) (120f * Environment.getScale()));
        successorsTable.setModel(new SuccessorTableModel(instance));
        successorsScroll = new JScrollPane(successorsTable);
        successorsScroll.setPreferredSize(successorSize);
        successorsScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        successorsTable.setPreferredScrollableViewportSize(successorSize);
        listenTableClicks(TableKind.TABLE_SUCCESSORS);
        int col = 0;
        while (col < successorsTable.getColumnModel().getColumnCount()) {
            TableColumn column = successorsTable.getColumnModel().getColumn(col);
            if (flag) {
                return;
            }
            switch (col) {
                case 0:
                    column.setPreferredWidth((int) (30f * Environment.getScale()));
                    column.setCellRenderer(createCellRenderer());
                    if (!flag) {
                        break;
                    }
                case 1:
                    column.setPreferredWidth((int) (170f * Environment.getScale()));
                    if (!flag) {
                        break;
                    }
                case 2:
                    column.setPreferredWidth((int) (43f * Environment.getScale()));
                    column.setCellRenderer(createCellRenderer());
                    break;
            }
            col++;
            if (flag) {
                break;
            }
        }
        refreshSuccessors();
    }

    /**
     * Null-guarded like the other refresh methods, so refreshDetails can run while a table has not
     * been built.
     */
    private static void refreshPredecessors() {
        PredecessorTableModel model;
        if (null != predecessorsTable) {
            model = (PredecessorTableModel) predecessorsTable.getModel();
            model.setRecord(selectedTask);
        }
    }

    private static void refreshCritical() {
        if (null != criticalTable) {
            CriticalTableModel model;
            model = (CriticalTableModel) criticalTable.getModel();
            model.setRecord(selectedTask);
        }
    }

    private static void refreshSuccessors() {
        SuccessorTableModel model;
        if (null != successorsTable) {
            model = (SuccessorTableModel) successorsTable.getModel();
            model.setRecord(selectedTask);
        }
    }

    /**
     * Creates the renderer on first use and returns the same instance afterwards.
     */
    private static DefaultTableCellRenderer createCellRenderer() {
        if (cellRenderer == null) {
            cellRenderer = new TextCellRenderer();
        }
        return cellRenderer;
    }

    /**
     * AUTO_RESIZE_OFF keeps the preferred widths set by the build methods instead of stretching
     * columns. Header resizing and reordering are disabled, and the 19-pixel row height is not
     * scaled.
     */
    private static void configureTable(JTable table) {
        table.setAutoCreateColumnsFromModel(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setCellSelectionEnabled(false);
        table.getTableHeader().setResizingAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        table.setRowHeight(19);
        table.setGridColor(Environment.lightGrayColor);
    }

    /**
     * Takes the clicked row's model value in column 3 as an Integer id and opens page 2 with that
     * id as its only parameter.
     */
    private static void selectResource(MouseEvent event) {
        int row = resourcesTable.rowAtPoint(event.getPoint());
        ResourceTableModel model = (ResourceTableModel) resourcesTable.getModel();
        Integer resourceId = (Integer) model.getValueAt(row, 3);
        Vector<Object> params = new Vector<Object>();
        params.add(resourceId);
        AppState.showPage(2, params);
    }

    /**
     * Prints the clicked row with the labels[18] prefix to standard output, then follows the id in
     * column 3 like the critical and successor handlers.
     */
    private static void selectPredecessor(MouseEvent event) {
        int row = predecessorsTable.rowAtPoint(event.getPoint());
        PredecessorTableModel model = (PredecessorTableModel) predecessorsTable.getModel();
        System.out.println(labels[18] + row);
        Integer taskId = (Integer) model.getValueAt(row, 3);
        selectTask(taskId);
    }

    private static void selectCritical(MouseEvent event) {
        int row = criticalTable.rowAtPoint(event.getPoint());
        CriticalTableModel model = (CriticalTableModel) criticalTable.getModel();
        Integer taskId = (Integer) model.getValueAt(row, 3);
        selectTask(taskId);
    }

    private static void selectSuccessor(MouseEvent event) {
        int row = successorsTable.rowAtPoint(event.getPoint());
        SuccessorTableModel model = (SuccessorTableModel) successorsTable.getModel();
        Integer taskId = (Integer) model.getValueAt(row, 3);
        selectTask(taskId);
    }

    /**
     * Looks the id up in the active page's records; an index of -1 means nothing changes. When the
     * top page has type 10 and holds a node for the record, the view scrolls to that node and
     * marks it selected.
     */
    private static void selectTask(Integer taskId) {
        RecordTableModel pageModel = AppState.getActivePage().getRecords();
        int taskIndex = pageModel.indexOfId(taskId);
        if (taskIndex > -1) {
            Record targetTask = pageModel.getRecord(taskIndex);
            boolean isGraphView = AppState.currentPage.getTop().getType() == 10;
            if (isGraphView) {
                GraphView graphView = (GraphView) AppState.currentPage.getTop();
                if (graphView.getCanvas().nodes.containsKey(targetTask)) {
                    GraphNode node = graphView.getCanvas().nodes.get(targetTask);
                    // Example: a node at (1000, 600) in an 800×400 visible area, with scale
                    // returning its argument unchanged, scrolls to 1000 − 400 + 175 = 775 and 600
                    // − 200 + 62 = 462.
                    Rectangle visible = graphView.getCanvas().getVisibleRect();
                    // Center the node in the visible area, then apply the scaled offset.
                    int scrollX = node.getX() - (int) visible.getWidth() / 2;
                    int scrollY = node.getY() - (int) visible.getHeight() / 2;
                    scrollX += graphView.getCanvas().scale(175);
                    scrollY += graphView.getCanvas().scale(62);
                    graphView.getScrollPane().getHorizontalScrollBar().setValue(scrollX);
                    graphView.getScrollPane().getVerticalScrollBar().setValue(scrollY);
                    node.selected = true;
                    GraphNode.selectedNode = node;
                    node.repaint();
                }
            }
            if (null != targetTask) {
                // The navigator moves only when field 181 passes isIncluded, but selectedTask
                // changes either way. The display can therefore show a task the navigator is not
                // positioned on, and prev/next then step from the navigator's own position.
                boolean isIncluded = pageModel.isIncluded((Integer) targetTask.getValue(181));
                if (isIncluded) {
                    project.setCurrentEntry(targetTask);
                }
                selectedTask = targetTask;
                publishViewState();
                refreshDetails();
            }
        }
    }

    /**
     * Shows the progress panel only while its tab is selected. Each time that tab is selected, the
     * panel's setup is validated and then reset.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        Component selectedTab = tabbedPane.getSelectedComponent();
        if (null != progressPanel) {
            progressPanel.setVisible(selectedTab.equals(progressPanel));
            if (selectedTab.equals(progressPanel)) {
                ProgressUpdatePanel.validateSetup();
                ProgressUpdatePanel.reset();
            }
        }
    }

    /**
     * Attaches one listener, tagged with its kind, to the table of that kind. Mapped value 1 is
     * resources, 2 critical, 3 successors and anything else predecessors. It must run after the
     * matching table field is assigned.
     */
    private static void listenTableClicks(TableKind kind) {
        final boolean flag = flagged;
        TableRowListener listener = new TableRowListener(kind);
        switch (EnumSwitchMaps.tableKindCases[kind.ordinal()]) {
            case 1:
                resourcesTable.addMouseListener(listener);
                if (!flag) {
                    return;
                }
            case 2:
                criticalTable.addMouseListener(listener);
                if (!flag) {
                    return;
                }
            case 3:
                successorsTable.addMouseListener(listener);
                if (!flag) {
                    return;
                }
            default:
                predecessorsTable.addMouseListener(listener);
                return;
        }
    }

    /**
     * Swaps the navigator and reloads its current entry. Because refreshDetails touches the
     * widgets, this must not run before buildLayout.
     */
    @Override
    public void setProject(RowNavigator navigator) {
        project = navigator;
        selectedTask = navigator.getCurrentEntry();
        refreshDetails();
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public JComponent getComponent() {
        // Returns the static singleton, which is null until getInstance has run.
        return instance;
    }

    @Override
    public Context getContext() {
        // Always null; callers of this view must accept a missing context.
        return null;
    }

    public void setTask(Record task) {
    }

    /**
     * Package-private bridges that let other classes in this package trigger the private
     * navigation, context-menu and table-click handlers.
     */
    static void reloadPreviousTask() {
        selectPreviousTask();
    }

    static void reloadNextTask() {
        selectNextTask();
    }

    static void onContextMenu(MouseEvent event) {
        showContextMenu(event);
    }

    static void onResourceClick(MouseEvent event) {
        selectResource(event);
    }

    static void onCriticalClick(MouseEvent event) {
        selectCritical(event);
    }

    static void onSuccessorClick(MouseEvent event) {
        selectSuccessor(event);
    }

    static void onPredecessorClick(MouseEvent event) {
        selectPredecessor(event);
    }

    // First decoding pass: a single-character string is flipped with a fixed mask.
    private static char[] xorToChars(String encoded) {
        // toCharArray returns a fresh array, so the change stays local. Strings of any length
        // other than 1 pass through unchanged.
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x5f;
        }
        return chars;
    }

    // Second decoding pass: every character is flipped with a five-value rotating key.
    private static String xorToString(char[] chars) {
        // The key is picked by position modulo 5; for example, index 7 gives 7 % 5 = 2 and key 15.
        // The result is interned, so equal strings share one instance.
        for (int index = 0; index < chars.length; index++) {
            char c = chars[index];
            int key;
            switch (index % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[index] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }

}
