/*
 * Runs the application's main window and holds its state in static fields, most of them reached
 * through the static instance field. The constructor builds a split pane, a column of page
 * buttons, the built-in tabs, one object per page and the menus, then starts a load from a startup
 * file or a platform-supplied file, or schedules an open dialog. Loading goes from reloadDocument,
 * which loads or merges the document, to refreshPages, which rebuilds the tabs, the buttons and
 * the per-page updaters and then calls showPage(0, ...). showPage chooses a PageState and
 * setCurrentPage swaps the split pane's components and pushes page history. beginWait and endWait
 * keep a nesting count that drives the wait cursor around this work.
 */
package com.brabeza.ui;

import com.brabeza.Context;
import com.brabeza.Document;
import com.brabeza.DocumentException;
import com.brabeza.Record;
import com.brabeza.Reference;
import com.brabeza.Session;
import com.brabeza.ResourceEntry;
import com.brabeza.mfa.MacFileAssociation;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.Semaphore;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Only one frame is expected: the constructor overwrites the static instance field, and the static
 * helpers act on whichever frame was built last.
 */
public class AppState extends JFrame {
    /**
     * Every window title, localized key, icon path and log text below is read from this table by
     * index, so an index must keep matching its entry.
     */
    private static final String[] strings;

    static {
        // Holds 99 entries, indices 0 to 98; the highest index read below is 98.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        // Decodes entry by entry, so strings[i] always comes from encoded[i].
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    // Reverses the XOR encoding of the string table.
    private static String decode(String text) {
        // toCharArray returns a new array, so the XOR below changes a copy and leaves the argument
        // untouched.
        char[] chars = text.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            // The key repeats every five characters: position 7 gives 7 % 5 = 2 and takes the
            // case-2 key, the same key as positions 2 and 12.
            switch (pos % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 32;
                    break;
            }
            // XOR returns an int, so the cast back to char is needed; XOR with the same key twice
            // restores a character.
            chars[pos] = (char) (chars[pos] ^ key);
        }
        // intern makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    protected static JFileChooser fileChooser = null;
    protected static MacFileAssociation macFileAssociation = null;

    static {
        try {
            // The file association exists only on a Mac, and any exception leaves the field null;
            // the constructor checks for null before it reads a file name from it.
            if (Environment.isMac()) {
                macFileAssociation = new MacFileAssociation();
                macFileAssociation.addFileOpenListener(new MacFileOpenHandler());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Must be set through setRibbonEnabled before the frame is built, because the constructor
     * picks the path validator from it; reloadDocument and runCommandLine also pass it to
     * Document.load.
     */
    protected static boolean ribbonEnabled = false;

    public static boolean inProgress = false;
    public static boolean switchFlag = false;
    public static boolean flipFlag = false;
    public static boolean report = false;
    public static boolean toggleFlag = false;

    /**
     * Created in the constructor; buildRefreshers adds it to the updaters, so it receives each
     * document that refreshPages loads.
     */
    protected StatusHandler statusHandler = null;

    /**
     * Set directly by the constructor to the home tab and replaced only by setCurrentPage;
     * detachPage, getActivePage and refreshPages call getTop on it without a null check.
     */
    public static PageState currentPage = null;

    static JPanel mainPanel = null;
    /**
     * The top component holds the page on screen; the bottom holds an optional detail, day-view or
     * resource panel, or nothing.
     */
    static JSplitPane splitPane = null;
    static JLabel infoLabel = null;

    /**
     * setCurrentPage's helpers fill and empty this panel: disablePageComponents adds the current
     * page's tool bars and filter bar, and clearCurrentPage removes them again.
     */
    static JPanel toolBarPanel;
    protected static MenuBuilder menus;

    /**
     * Index 0 is the page that showPage(0, ...) falls back to and that getFirstPage returns; the
     * constructor fills the list and refreshPages clears and refills it.
     */
    static LinkedList<TaskListTab> tabs = null;
    static TaskListTab fileTab = null;
    static TaskListTab listTab = null;
    /**
     * These page objects are built once in the constructor and kept across documents; each new
     * document reaches most of them through the updaters list.
     */
    static ChartHost timelinePage = null;
    static PrintView printPage = null;
    static TableSplitPanel resourcePage = null;
    static ViewController gridPage = null;
    static ListPanel listPage = null;
    static DayViewPanel dayViewPage = null;
    static ActivityDetailPanel detailPage = null;
    static ChartView chartPage = null;
    static GraphView graphPage = null;
    static SearchResultsPanel searchPage = null;

    /**
     * Decided by the runtime class of the frame, not by ribbonEnabled; before the constructor sets
     * instance, null instanceof gives false.
     */
    public static boolean isRibbon() {
        return instance instanceof JFrameRibbonTest;
    }

    public static boolean isUpdating() {
        // These accessors read through instance and throw NullPointerException if called before
        // the constructor has run.
        return instance.updating;
    }

    public static boolean isRefreshing() {
        return instance.refreshing;
    }

    public static void setUpdating(boolean value) {
        instance.updating = value;
    }

    public static boolean hasPendingArgs() {
        return instance.pendingArgs != null;
    }

    public static String[] getPendingArgs() {
        return instance.pendingArgs;
    }

    /**
     * Static and shared; rebuildButtons empties it and refills it on every call.
     */
    protected static Box buttonBox = Box.createVerticalBox();
    protected static JScrollPane buttonScroll = null;

    protected JButton homeButton = null;
    /**
     * Maps a context name to its side button; created on the first rebuild from a document and
     * cleared on later ones, and showPage's page-0 case reads it.
     */
    protected HashMap<String, JButton> buttonsByName = null;
    protected JButton refreshButton = null;
    protected JButton timelineButton = null;
    protected JButton graphButton = null;
    protected JButton printPreviewButton = null;
    protected JButton resourceButton = null;
    protected JButton gridButton = null;
    protected JButton chartButton = null;
    protected JButton listButton = null;
    /**
     * The button whose text carries the selected prefix; selectButton swaps the prefixes of the
     * old and the new button and stores the new one here.
     */
    protected JButton selectedButton = null;

    protected AbstractAction homeAction = null;
    protected AbstractAction timelineAction = null;
    protected AbstractAction graphAction = null;
    protected AbstractAction refreshAction = null;
    protected AbstractAction printPreviewAction = null;
    protected AbstractAction resourceAction = null;
    protected AbstractAction gridAction = null;
    protected AbstractAction chartAction = null;
    protected AbstractAction listAction = null;

    Point lastPoint = null;

    /**
     * Set first thing in the constructor, because isRibbon and the static helpers it calls read
     * it.
     */
    public static AppState instance = null;

    protected static Document document = null;
    /**
     * The path being loaded; handleLoadFailure sets it back to null, which makes a later
     * reloadDocument return without loading anything.
     */
    protected static String filePath = null;
    /**
     * Trimmed path of the last full load; openFileEntry resolves missing merged files relative to
     * it.
     */
    protected static String originalPath = null;
    /**
     * Hand-off from the file prompt to reloadDocument: null while waiting, empty when cancelled,
     * otherwise the chosen path.
     */
    protected static String pendingPath = null;

    public static PrintSettings settings = null;
    public static PrintSettingsRefresher ribbonHelper = null;

    protected String fileName = null;
    protected boolean loaded = false;

    /**
     * OpenDialogTask instances scheduled here run on this Timer's own thread after their delay,
     * not on the event thread.
     */
    protected static Timer scheduler = new Timer();
    /**
     * Nesting depth of beginWait calls; the wait cursor is shown while it is above zero, and
     * endWait(true) forces it back to zero.
     */
    protected static int busyCount = 0;
    /**
     * reloadDocument resets it to false; updateWindowState sets it after enabling the pre-load
     * components, onDocumentLoaded sets it after a merge, and setCurrentPage passes false or true
     * to applyFilter depending on it.
     */
    protected static boolean modified = false;

    protected static Session session = null;

    public static Cursor handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    public static Cursor defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

    /**
     * Components currently held disabled: first the page buttons kept off until a file loads,
     * later the menu items that do not apply to the current page.
     */
    protected static ArrayList<Component> toggledComponents = new ArrayList<>();

    /**
     * Listeners told about the current row by notifyPanels; setCurrentPage clears it on each page
     * change and re-adds the pages that listen.
     */
    protected static Vector<CurrentRowListener> panels = new Vector<>();

    protected static boolean ready = true;
    protected static boolean locked = false;

    protected static String programFolder = "";

    /*
      Look and feel installed by initLookAndFeel.
    */

    protected static LookAndFeel lookAndFeel;

    protected static Font defaultFont = null;

    /**
     * Chosen in the constructor from ribbonEnabled; validateFile rejects any path it does not
     * accept.
     */
    protected PathValidator pathValidator;
    protected static boolean closing = false;

    protected static Logger logger = null;
    /**
     * Each loader gets loadFilter(document) at the start of refreshPages, before any tab is
     * rebuilt.
     */
    protected LinkedList<DocumentLoader> loaders = new LinkedList<>();
    /**
     * Null until the first buildRefreshers call, which refreshPages makes before it loads the
     * document into each entry.
     */
    protected LinkedList<ItemSink> updaters;

    public static void setRibbonEnabled(boolean enabled) {
        ribbonEnabled = enabled;
    }

    /**
     * Records already merged into the document; openFileEntry refuses a record found here, and a
     * full reload or setFilePath empties it.
     */
    protected static ArrayList<Record> openedFiles = new ArrayList<>();
    /**
     * Holds the record being merged; while it reports pending, reloadDocument merges into the
     * current document instead of loading a new one.
     */
    protected FileTracker fileTracker = new FileTracker(this);

    JMenuBar menuBar;

    // File loading controls
    protected Semaphore loadLock = null;
    /**
     * startLoading clears it; hasPendingArgs and getPendingArgs report it.
     */
    String[] pendingArgs = null;
    boolean updating = false;
    boolean refreshing = false;

    /**
     * The dialog from the most recent showMessage call; each call replaces it.
     */
    public static JDialog messageDialog;
    public static boolean messageVisible;

    /**
     * The steps run in order: instance first, then the content pane (which builds the side
     * buttons), then the tabs, the pages and the menus, and only then the file load, which needs
     * all of them.
     */
    public AppState() {
        // Entry 0 also titles the dialog shown by printCurrentPage.
        super(strings[0]);
        loadLock = new Semaphore(1);
        instance = this;
        // A ribbon frame draws its own decorations except on a Mac.
        if (isRibbon() && !Environment.isMac()) {
            setUndecorated(true);
        }
        Environment.applyFonts(this);
        pathValidator = ribbonEnabled ? new ExtendedPathValidator() : new StandardPathValidator();
        loaders.add(new Environment());
        settings = new PrintSettings();
        // Runs before tabs exists and with no document, so createButtonPanel only builds the home
        // and refresh buttons besides the fixed page buttons.
        setContentPane(createContentPane());
        restoreBounds();
        // Registers a zero-width black line border as a UIManager default under entry 1.
        UIManager.put(strings[1], new LineBorder(Color.black, 0));
        statusHandler = new StatusHandler();
        toolBarPanel = new JPanel();
        toolBarPanel.setLayout(new BorderLayout());
        tabs = new LinkedList<>();
        // Order matters: the home tab lands at index 0, which is the tab shown below and the one
        // showPage falls back to.
        addHomePage();
        addInfoPage();
        addListPage();
        TaskListTab homeTab = tabs.get(0);
        String homeName = tabs.get(0).getName();
        splitPane.setTopComponent(homeTab.getComponent());
        // Built directly rather than through showPage, so no history entry is pushed and no button
        // is selected for the first page.
        currentPage = new PageState(homeTab, null, homeName);
        homeTab.getComponent().requestFocusInWindow();
        graphPage = new GraphView();
        graphPage.initialize();
        printPage = new PrintView();
        printPage.initialize();
        resourcePage = new TableSplitPanel();
        resourcePage.initialize();
        gridPage = new ViewController();
        gridPage.initialize();
        chartPage = new ChartView();
        chartPage.initialize();
        listPage = new ListPanel();
        listPage.initialize();
        searchPage = new SearchResultsPanel();
        searchPage.initialize();
        // These two come from factory methods and get no initialize call here.
        dayViewPage = DayViewPanel.create();
        detailPage = ActivityDetailPanel.getInstance();
        timelinePage = new ChartHost();
        timelinePage.initialize();
        menus = new MenuBuilder();
        menuBar = menus.createMenuBar(this);
        if (!isRibbon()) {
            setJMenuBar(menuBar);
        }
        // In ribbon mode the menu bar is still installed, with a zero preferred size so it takes
        // no room while its items, which other methods enable and disable, still exist.
        if (isRibbon()) {
            menuBar.setPreferredSize(new Dimension(0, 0));
            setJMenuBar(menuBar);
        }
        KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // The dispatcher sees key events before the focused component does, for the whole
        // application.
        focusManager.addKeyEventDispatcher(new GlobalKeyDispatcher(this, focusManager));
        addKeyListener(new FrameKeyListener(this));
        addComponentListener(new FrameResizeListener(this));
        addWindowListener(new FrameWindowListener());
        instance.setIconImage(Environment.getIcon());
        // A ribbon frame skips the startup load here.
        if (!isRibbon()) {
            // A startup file that names a path ends construction here; StartupFileThread, started
            // inside checkStartupFile, is left to open it.
            if (checkStartupFile()) {
                loaded = true;
                ready = true;
                return;
            }
            if (Environment.isMac() && null != macFileAssociation) {
                filePath = macFileAssociation.getFileName();
            }
            // A non-empty path that fails validateFile becomes null and nothing loads, yet loaded
            // is still set to true.
            if (filePath != null && filePath.length() > 0) {
                filePath = validateFile(filePath);
                if (filePath != null) {
                    startLoading();
                }
                loaded = true;
            } else {
                // An empty path is normalized to null, and the open dialog appears 100 ms later
                // from the scheduler thread.
                filePath = null;
                scheduler.schedule(new OpenDialogTask(this), 100L);
            }
            ready = true;
        }
    }

    public static PrintSettings getSettings() {
        return settings;
    }

    /*
      Re-enables the components disabled for the previous page and
      disables those that do not apply to the given page.
    */

    protected static void disablePageComponents(ProjectAware page) {
        // Components disabled for the previous page are enabled again first, so each page starts
        // from all enabled; the shared list also holds the pre-load buttons, which this re-enables
        // as well.
        for (Component component : toggledComponents) {
            component.setEnabled(true);
        }
        toggledComponents.clear();

        // Pages of type 7 or 9 cannot be printed or previewed.
        if (7 == page.getType() || 9 == page.getType()) {
            toggledComponents.add(menus.printItem);
            toggledComponents.add(menus.printPreviewItem);
        }
        if (!(page instanceof CopyablePage)) {
            toggledComponents.add(menus.selectAllItem);
            toggledComponents.add(menus.copyItem);
        }
        if (!(page instanceof RibbonTextItem)) {
            toggledComponents.add(menus.searchItem);
        }
        try {
            if (!(page instanceof ZoomablePage)) {
                toggledComponents.add(menus.resetZoomItem);
                toggledComponents.add(menus.zoomInItem);
                toggledComponents.add(menus.zoomOutItem);
            } else if (page.getContext().getName().equals(LocalText.getText(strings[24]))) {
                toggledComponents.add(menus.resetZoomItem);
                toggledComponents.add(menus.zoomInItem);
                toggledComponents.add(menus.zoomOutItem);
            }
        } catch (Exception ignored) {
        }

        // clearCurrentPage removes the bars from a second getToolBars call, so removal works only
        // if the page returns the same bar objects each time.
        if (page instanceof ToolBarProvider) {
            JToolBar[] bars = ((ToolBarProvider) page).getToolBars();
            if (bars != null && bars.length > 0) {
                for (JToolBar bar : bars) {
                    toolBarPanel.add(bar);
                }
            }
        }
        // A page without a filter bar loses the tool bar and reset-filter items.
        if (page instanceof FilterablePage) {
            toolBarPanel.add(((FilterablePage) page).getFilterBar());
        } else {
            toggledComponents.add(menus.toolBarItem);
            toggledComponents.add(menus.resetFilterItem);
        }

        if (isRibbon()) {
            JFrameRibbonTest.updatePageButtons(page);
        }
        // The components stay listed after being disabled, so the next call can re-enable them.
        for (Component component : toggledComponents) {
            component.setEnabled(false);
        }
    }

    public Container createContentPane() {
        // The info label sits at the top, the split pane in the center and the button column on
        // the left.
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setOpaque(true);
        mainPanel.setBackground(Color.GRAY);
        infoLabel = new JLabel("");
        mainPanel.add(infoLabel, BorderLayout.NORTH);
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        // A weight of 1.0 gives all extra height to the top page, so a bottom panel keeps its
        // height when the window grows.
        splitPane.setResizeWeight(1.0);
        splitPane.setOneTouchExpandable(false);
        mainPanel.add(splitPane, BorderLayout.CENTER);
        if (!isRibbon()) {
            splitPane.setBorder(BorderFactory.createEtchedBorder());
        } else {
            splitPane.setBorder(BorderFactory.createEmptyBorder());
        }
        mainPanel.add(createButtonPanel(), BorderLayout.WEST);
        return mainPanel;
    }

    protected Component createButtonPanel() {
        String path = Environment.getBasePath();
        // Each action gets a localized label and an icon from the base path plus a table entry;
        // the home and refresh actions share icon entry 79, which the per-context tab buttons also
        // use.
        homeAction = new HomeAction(this, LocalText.getText(strings[87]), new ImageIcon(path + strings[79]));
        timelineAction = new TimelinePageAction(this, LocalText.getText(strings[85]), new ImageIcon(path + strings[84]));
        graphAction = new GraphPageAction(this, LocalText.getText(strings[74]), new ImageIcon(path + strings[82]));
        refreshAction = new RefreshAction(this, LocalText.getText(strings[77]), new ImageIcon(path + strings[79]));
        printPreviewAction = new PrintPreviewPageAction(this, LocalText.getText(strings[78]), new ImageIcon(path + strings[76]));
        resourceAction = new ResourcePageAction(this, LocalText.getText(strings[83]), new ImageIcon(path + strings[80]));
        gridAction = new GridPageAction(this, LocalText.getText(strings[71]), new ImageIcon(path + strings[81]));
        chartAction = new ChartPageAction(this, LocalText.getText(strings[75]), new ImageIcon(path + strings[73]));
        listAction = new ListPageAction(this, LocalText.getText(strings[86]), new ImageIcon(path + strings[72]));
        buttonBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        buttonScroll = new ButtonScrollPane(this, buttonBox);
        buttonScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // buttonScroll must be assigned before this call, because rebuildButtons revalidates and
        // repaints it first.
        rebuildButtons(false);
        return buttonScroll;
    }

    /*
      Rebuilds the side buttons, one per visible tab of the document
      when requested, and the matching ribbon tabs.
    */

    protected void rebuildButtons(boolean fromDocument) {
        // The box is emptied and repainted before new buttons are added, so no button from the
        // previous document remains.
        buttonBox.removeAll();
        buttonScroll.revalidate();
        buttonScroll.repaint();
        // The ribbon's tabs button stays disabled until at least one ribbon tab is added; an
        // exception, such as a ribbon not yet built, is ignored.
        try {
            if (isRibbon()) {
                ((SpreadsheetRibbonPanel) JFrameRibbonTest.ribbon.tabPane).tabsButton.setEnabled(false);
            }
        } catch (Exception ignored) {
        }
        // clearTabs makes the ribbon tabs clear only once, just before the first one is added;
        // tabCount decides whether the tabs button is enabled again.
        boolean clearTabs = true;
        int tabCount = 0;
        if (fromDocument) {
            if (buttonsByName == null) {
                buttonsByName = new HashMap<>();
            } else {
                buttonsByName.clear();
            }
            homeButton = null;
            refreshButton = null;
            // Needs a loaded document; refreshPages is the caller that passes true.
            for (Context context : document.getContexts()) {
                if (context.isVisible()) {
                    TabAction action = new TabAction(this, context.getName(),
                            new ImageIcon(Environment.getBasePath() + strings[79]), context);
                    JButton button = createButton(action, context.getName());
                    String text = button.getText();
                    // Strips the entry-26 prefix that createButton added, so the length test below
                    // measures only the label.
                    String label = text.startsWith(strings[26]) ? text.substring(strings[26].length()) : text;
                    // Labels over 15 characters are cut to 12 plus entry 90: a 20-character name
                    // keeps its first 12 characters, while one of exactly 15 is left whole.
                    if (label.length() > 15) {
                        label = label.substring(0, 12) + strings[90];
                    }
                    button.setText(strings[26] + label);
                    // The tooltip keeps the full, uncut text.
                    button.setToolTipText(text);
                    if (homeButton == null) {
                        homeButton = button;
                    }
                    // With two contexts of the same name, both buttons stay in the box but the map
                    // keeps only the later one.
                    buttonsByName.put(context.getName(), button);
                    buttonBox.add(button);
                    try {
                        // The context named like the home page gets a side button but no ribbon
                        // tab.
                        if (isRibbon() && !context.getName().equals(LocalText.getText(strings[2]))) {
                            if (clearTabs) {
                                ((SpreadsheetRibbonPanel) JFrameRibbonTest.ribbon.tabPane).clearTabs();
                                clearTabs = false;
                            }
                            ((SpreadsheetRibbonPanel) JFrameRibbonTest.ribbon.tabPane).addTab(context.getName(), action);
                            tabCount++;
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        } else {
            // Without a document, only the home and refresh buttons come before the fixed page
            // buttons.
            homeButton = createButton(homeAction, LocalText.getText(strings[87]));
            buttonBox.add(homeButton);
            refreshButton = createButton(refreshAction, LocalText.getText(strings[77]));
            buttonBox.add(refreshButton);
        }
        // The list and info tabs always come last in the ribbon; if no context tab was added, the
        // ribbon tabs are cleared here instead.
        if (isRibbon()) {
            try {
                if (clearTabs) {
                    ((SpreadsheetRibbonPanel) JFrameRibbonTest.ribbon.tabPane).clearTabs();
                }
                String listName = LocalText.getText(strings[41]);
                ListTabAction listAction = new ListTabAction(this, listName,
                        new ImageIcon(Environment.getBasePath() + strings[79]), listName);
                ((SpreadsheetRibbonPanel) JFrameRibbonTest.ribbon.tabPane).addTab(listName, listAction);
                String infoName = LocalText.getText(strings[24]);
                InfoTabAction infoAction = new InfoTabAction(this, infoName,
                        new ImageIcon(Environment.getBasePath() + strings[79]), infoName);
                ((SpreadsheetRibbonPanel) JFrameRibbonTest.ribbon.tabPane).addTab(infoName, infoAction);
                tabCount += 2;
            } catch (Exception ignored) {
            }
        }
        try {
            if (tabCount > 0 && isRibbon()) {
                ((SpreadsheetRibbonPanel) JFrameRibbonTest.ribbon.tabPane).tabsButton.setEnabled(true);
            }
        } catch (Exception ignored) {
        }
        // The seven fixed page buttons follow the tab buttons, always in this order.
        timelineButton = createButton(timelineAction, LocalText.getText(strings[69]));
        buttonBox.add(timelineButton);
        graphButton = createButton(graphAction, LocalText.getText(strings[74]));
        buttonBox.add(graphButton);
        printPreviewButton = createButton(printPreviewAction, LocalText.getText(strings[78]));
        buttonBox.add(printPreviewButton);
        resourceButton = createButton(resourceAction, LocalText.getText(strings[83]));
        buttonBox.add(resourceButton);
        gridButton = createButton(gridAction, LocalText.getText(strings[71]));
        buttonBox.add(gridButton);
        chartButton = createButton(chartAction, LocalText.getText(strings[75]));
        buttonBox.add(chartButton);
        listButton = createButton(listAction, LocalText.getText(strings[86]));
        buttonBox.add(listButton);
        // Only the build without a document puts buttons in the toggled list; updateWindowState
        // enables them and empties the list after the first full load.
        if (!fromDocument) {
            // Kept disabled until a file is loaded.
            toggledComponents.add(homeButton);
            toggledComponents.add(timelineButton);
            toggledComponents.add(graphButton);
            toggledComponents.add(printPreviewButton);
            toggledComponents.add(resourceButton);
            toggledComponents.add(gridButton);
            toggledComponents.add(refreshButton);
            toggledComponents.add(chartButton);
            toggledComponents.add(listButton);
            try {
                if (isRibbon()) {
                    SpreadsheetRibbonPanel panel = (SpreadsheetRibbonPanel) JFrameRibbonTest.ribbon.tabPane;
                    toggledComponents.add(panel.homeButton);
                    toggledComponents.add(panel.timelineButton);
                    toggledComponents.add(panel.graphButton);
                    toggledComponents.add(panel.printPreviewButton);
                    toggledComponents.add(panel.resourcesButton);
                    toggledComponents.add(panel.gridButton);
                    toggledComponents.add(panel.refreshButton);
                    toggledComponents.add(panel.chartButton);
                    toggledComponents.add(panel.listButton);
                }
            } catch (Exception ignored) {
            }
        }
        buttonBox.setBorder(BorderFactory.createEtchedBorder());
    }

    /*
      Shows the page with the given id, building a page state for it
      and selecting the matching button.
    */

    public static void showPage(int pageId, Object data) {
        // Every exit below, including the early ones, ends with endWait(true), which resets the
        // busy count to zero even if a caller still has its own beginWait open.
        beginWait();
        PageState newPage;
        // Null when the history is empty, as just after refreshPages clears it.
        PageState oldPage = PageHistory.getCurrent();
        menus.setPageMenusEnabled(true);
        String activePageName = "";
        String pageName = "";

        // With no history only page 0 may be shown; any other id is logged and abandoned.
        if (null == oldPage) {
            if (pageId != 0) {
                Log.error(strings[70]);
                AppState.endWait(true);
                return;
            }

            if (null != data && data instanceof FilterState)
                activePageName = ((FilterState) data).getKey();

            oldPage =
                    new PageState(0, data, activePageName);
        } else {
            activePageName = oldPage.getName();
        }

        // Cleans up the previous page.

        detachPage();
        newPage = null;
        // Page 11 selects the ribbon's contextual task; every other id selects the default one.
        if (AppState.isRibbon()) {
            if (pageId == 11) {
                try {
                    JFrameRibbonTest.ribbon.selectContextualTask();
                } catch (Exception ignored) {
                }
            } else {
                try {
                    JFrameRibbonTest.ribbon.selectDefaultTask();
                } catch (Exception ignored) {
                }
            }
        }
        switch (pageId) {
            // The first tab whose name equals the filter key wins; a key matching no tab, or data
            // that is not a FilterState, falls back to tab 0 and the home button.
            case 0: {
                TaskListTab tab = null;
                if (null != data && data instanceof FilterState) {
                    String tabName = ((FilterState) data).getKey();
                    for (TaskListTab candidate : tabs) {
                        if (candidate.getName().equals(tabName)) {
                            tab = candidate;
                            newPage = new PageState(tab, data, tabName);
                            // The map has no entry for tabs without a side button, such as the
                            // info and list tabs; selectButton(null) then only deselects the old
                            // button.
                            selectButton(instance.buttonsByName.get(tabName));
                            break;
                        }
                    }
                }
                if (newPage == null) {
                    tab = tabs.get(0);
                    pageName = tabs.get(0).getName();
                    newPage = new PageState(tab, data, pageName);
                    selectButton(instance.homeButton);
                }
                break;
            }

            case 1:
                pageName = LocalText.getText(strings[59]);
                selectButton(instance.printPreviewButton);
                newPage = new PageState(printPage, data, pageName);
                break;

            // With data and another page on top, resources open as a bottom panel under that page;
            // otherwise the resource page becomes the top page with ids taken from the data, which
            // must be a ResourceEntry, a Vector of ids or null.
            case 2: {
                ResourcePageView view = (ResourcePageView) resourcePage.getView();
                if (oldPage.getTop() != resourcePage && null != data) {
                    newPage = new PageState(oldPage.getTop(), oldPage.getData(), resourcePage, data, activePageName);
                    view.setActive(false);
                } else {
                    pageName = LocalText.getText(strings[68]);
                    newPage = new PageState(resourcePage, data, pageName);

                    if (null != data) {
                        if (data instanceof ResourceEntry) {
                            ResourceEntry entry = (ResourceEntry) data;
                            Vector<Integer> addresses = new Vector<>();
                            addresses.add(entry.getId());
                            resourcePage.setIds(addresses);
                        } else if (data instanceof Vector) {
                            resourcePage.setIds((Vector) data);
                        } else {
                            Log.error(strings[60]);
                            AppState.endWait(true);
                            return;
                        }
                    } else {
                        resourcePage.clearIds();
                    }
                    view.setActive(true);
                }
                selectButton(instance.resourceButton);
                break;
            }

            case 3:
                pageName = LocalText.getText(strings[62]);
                selectButton(instance.gridButton);
                gridPage.reset();
                newPage = new PageState(gridPage, data, pageName);
                break;

            case 4:
                pageName = LocalText.getText(strings[63]);
                selectButton(instance.listButton);
                listPage.reset();
                newPage = new PageState(listPage, data, pageName);
                break;

            // The detail panel is a bottom panel under the previous top page and keeps that page's
            // name; data must be null or a ProjectBinding.
            case 5:
                if (null != data && !(data instanceof ProjectBinding)) {
                    Log.error(strings[67]);
                    endWait(true);
                    return;
                }

                pageName = activePageName;

                newPage = new PageState(oldPage.getTop(), oldPage.getData(), detailPage, data, pageName);
                break;

            // setCurrentPage casts this data to DateRange, so it must be a DateRange or null.
            case 6:
                newPage = new PageState(oldPage.getTop(), oldPage.getData(), dayViewPage, data, activePageName);
                break;

            // Without a session or data the search page is not shown and the old page stays.
            case 7:
                if (null != session && null != data) {
                    pageName = LocalText.getText(strings[61]);
                    newPage = new PageState(searchPage, data, pageName);
                    menus.setPageMenusEnabled(false);
                } else {
                    AppState.endWait(true);
                    return;
                }
                break;

            case 9:
                pageName = LocalText.getText(strings[64]);
                selectButton(instance.chartButton);
                chartPage.reset();
                newPage = new PageState(chartPage, data, pageName);
                break;

            case 10:
                pageName = LocalText.getText(strings[66]);
                selectButton(instance.graphButton);
                newPage = new PageState(graphPage, data, pageName);
                break;

            case 11:
                pageName = LocalText.getText(strings[69]);
                selectButton(instance.timelineButton);
                newPage = new PageState(timelinePage, data, pageName);
                break;

            // Id 8, negative ids and ids above 11 end up here.
            default:
                AppState.endWait(true);
                Log.error(strings[65]);
                return;
        }

        // Reached only when a new page was built; menus.pageShown then adjusts the menus for the
        // id.
        setCurrentPage(newPage);

        menus.pageShown(pageId);

        AppState.endWait(true);
    }

    static void setCurrentPage(PageState newPage) {
        // The old bottom panel, the row listeners and the old page are all removed before the new
        // page is activated.
        splitPane.setBottomComponent(null);
        clearPanels();
        clearCurrentPage();

        currentPage = newPage;
        currentPage.activate();

        if (AppState.isRibbon()) {
            try {
                JFrameRibbonTest.ribbon.setName(newPage.getName());
            } catch (Exception ignored) {
            }
        }

        // For a task list, the selection is cleared when linked selection is on, a collapsed
        // Record in the data is selected by key, and the view takes focus.
        if (currentPage.getTop() instanceof TaskListTab) {
            TaskListTab tab = (TaskListTab) currentPage.getTop();
            if (Preferences.linkedSelection().getValue())
                tab.clearSelection();

            Object data = newPage.getData();
            if (data instanceof Record) {
                Record record = (Record) data;
                if (!record.isExpanded()) {
                    tab.select(record.getKey(), true);
                }
            }

            tab.getView().requestFocus();
        }

        // A top page that listens for the current row is registered so notifyPanels reaches it.
        if (currentPage.getTop() instanceof CurrentRowListener)
            addPanel((CurrentRowListener) currentPage.getTop());
        splitPane.setTopComponent(currentPage.getTop().getComponent());

        ProjectAware bottomPanel = newPage.getBottom();

        // The bottom panel is chosen by its class, and the data is cast to the type that panel
        // expects.
        if (null != bottomPanel) {
            Object bottomData = newPage.getBottomData();

            if (bottomPanel instanceof DayViewPanel) {
                showDayViewPanel((DateRange) bottomData);
            } else if (bottomPanel instanceof ActivityDetailPanel) {
                showDetailPanel((ProjectBinding) bottomData);
            } else if (bottomPanel instanceof TableSplitPanel) {
                if (bottomData instanceof Record) {
                    Record record = (Record) bottomData;
                    showRecordResources(record);
                } else if (bottomData instanceof ResourceEntry) {
                    ResourceEntry entry = (ResourceEntry) bottomData;
                    showResource(entry);
                } else if (bottomData instanceof Vector) {
                    Vector<Integer> ids = (Vector) bottomData;
                    showResourcePanel(ids);
                } else {
                    // These error returns also skip updateActions, so the page is shown but not
                    // pushed onto the history.
                    Log.error(strings[35]);
                    AppState.endWait(true);
                    return;
                }
            } else {
                Log.error(strings[33]);
                AppState.endWait(true);
                return;
            }
        } else {
            splitPane.setBottomComponent(null);
        }

        // Reads currentPage, so it must come after currentPage is assigned above.
        updateActions(newPage);

        // The search page's data must be a ViewState.
        if (searchPage == currentPage.getTop()) {
            searchPage.setState((ViewState) newPage.getData());
        }

        splitPane.validate();
        mainPanel.validate();

        // The filter bar follows the data: a Record resets it, a FilterState selects it, no data
        // resets it, and any other type leaves it as it was.
        if (currentPage.getTop() instanceof FilterablePage) {
            FilterablePage filteredPage = (FilterablePage) currentPage
                    .getTop();

            FilterToolBar bar = filteredPage.getFilterBar();

            if (null != newPage.getData()) {
                try {
                    Object data = newPage.getData();
                    if (data instanceof Record) {
                        bar.reset();
                    } else if (data instanceof FilterState) {
                        FilterState series = (FilterState) data;
                        bar.select(series);
                    }
                } catch (java.lang.ClassCastException e) {
                    Log.error(strings[34]);
                    AppState.endWait(true);
                    return;
                }
            } else {
                bar.reset();
            }
        }

        // The filter is applied with false after modified has been set and with true before; the
        // method returns here in the first case.
        if (modified) {
            if (AppState.currentPage.getTop() instanceof FilterablePage) {
                FilterablePage filteredPage = (FilterablePage) AppState.currentPage
                        .getTop();

                FilterToolBar bar = filteredPage.getFilterBar();
                filteredPage.applyFilter(false, bar);
            }

            return;
        }

        if (AppState.currentPage.getTop() instanceof FilterablePage) {
            FilterablePage filteredPage = (FilterablePage) AppState.currentPage
                    .getTop();

            FilterToolBar bar = filteredPage.getFilterBar();
            filteredPage.applyFilter(true, bar);
        }
    }

    public static void updateActions(PageState pageState) {
        // Every completed page change is pushed, and the back and forward items are re-enabled
        // from the new history state.
        PageHistory.push(pageState);
        menus.backItem.setEnabled(PageHistory.hasPrevious());
        menus.forwardItem.setEnabled(PageHistory.hasNext());
        // Stores the type of currentPage, not of the argument, so callers must set currentPage
        // first.
        Preferences.lastPage().setValue(currentPage.getTop().getType());
        if (AppState.isRibbon()) {
            JFrameRibbonTest.refreshEnabledState();
        }
    }

    /**
     * String.replaceAll treats entry 25 as a regular expression and entry 26 as a replacement, so
     * special characters in them take their regex meaning; every occurrence in the text is
     * swapped.
     */
    protected static void selectButton(JButton button) {
        if (instance.selectedButton != null) {
            String text = instance.selectedButton.getText();
            text = text.replaceAll(
                    strings[25],
                    strings[26]
            );
            instance.selectedButton.setText(text);
        }

        if (button != null) {
            String text = button.getText();
            text = text.replaceAll(
                    strings[26],
                    strings[25]
            );
            button.setText(text);
        }

        // A null button is allowed and only clears the selection.
        instance.selectedButton = button;
    }

    /*
      Disconnects the current page.
    */

    protected static void clearCurrentPage() {
        // The page is deactivated before its filter bar and tool bars leave the tool bar panel.
        if (null != currentPage) {
            currentPage.deactivate();

            if (currentPage.getTop() instanceof FilterablePage) {
                FilterablePage item = (FilterablePage) currentPage.getTop();
                toolBarPanel.remove(item.getFilterBar());
            }
            if (currentPage.getTop() instanceof ToolBarProvider) {
                ToolBarProvider provider = (ToolBarProvider) currentPage.getTop();
                JToolBar[] bars = provider.getToolBars();
                if (bars != null && bars.length > 0) {
                    for (JToolBar bar : bars) {
                        toolBarPanel.remove(bar);
                    }
                }
            }
        }

        // The top is emptied here and refilled later by setCurrentPage.
        splitPane.setTopComponent(null);

        // Disables the menu.

        menus.hideDetailItem.setEnabled(false);

        if (AppState.isRibbon()) {
            SpreadsheetRibbonPanel.hideDetailButton.setEnabled(false);
        }
    }

    /**
     * The entry-26 prefix is the unselected mark that selectButton later swaps; the tooltip drops
     * the prefix and replaces each literal entry-89 text with a space.
     */
    protected JButton createButton(AbstractAction action, String text) {
        JButton button = new JButton(action);
        button.setFocusPainted(false);
        button.setBorderPainted(false);
        button.setText(strings[26] + text);
        button.setVerticalTextPosition(
                javax.swing.SwingConstants.BOTTOM);
        button.setHorizontalTextPosition(
                javax.swing.SwingConstants.CENTER);
        button.setAlignmentX(Component.CENTER_ALIGNMENT);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setToolTipText(
                text.replace(strings[89], " "));
        button.setContentAreaFilled(false);

        return button;
    }

    /**
     * Stored values are Doubles truncated by intValue, so a saved width of 812.7 becomes 812.
     */
    protected void restoreBounds() {
        Double w = Preferences.windowWidth().getValue();
        Double h = Preferences.windowHeight().getValue();
        Double x = Preferences.windowX().getValue();
        Double y = Preferences.windowY().getValue();
        setSize(w.intValue(),
                h.intValue());
        setLocation(x.intValue(), y.intValue());
    }

    /**
     * Only the position is saved here; saveSize saves the size.
     */
    public void saveLocation() {
        Rectangle bounds = getBounds();
        Preferences.windowX()
                .setValue(bounds.getX());
        Preferences.windowY()
                .setValue(bounds.getY());
    }

    /**
     * Besides the size, the divider of the home tab's split pane is saved, but only when it is
     * positive, and only for the first tab with the home name.
     */
    public void saveSize() {
        Rectangle bounds = getBounds();
        Preferences.windowHeight().setValue(
                bounds.getHeight());
        Preferences.windowWidth().setValue(
                bounds.getWidth());
        for (TaskListTab tab : tabs) {
            if (tab.getName().
                    equals(LocalText.getText(strings[2]))) {
                JComponent homeComponent = tab.getComponent();
                if (homeComponent instanceof JSplitPane) {
                    JSplitPane homeSplitPane =
                            (JSplitPane) homeComponent;
                    int pos = homeSplitPane.getDividerLocation();
                    if (pos > 0)
                        Preferences.dividerLocation().setValue(pos);
                }
                break;
            }
        }
    }

    public TableCellRenderer getDefaultRenderer() {
        // Passes 30 as the align argument to the renderer.
        return createRenderer(30);
    }

    public TableCellRenderer createRenderer(int align) {
        // Horizontal alignment is set to center after construction, replacing whatever the
        // constructor set for it.
        DefaultTableCellRenderer renderer = new ColumnCellRenderer(this, align);
        renderer.setHorizontalAlignment(
                javax.swing.SwingConstants.CENTER);

        return renderer;
    }

    protected void showMessage(JFrame frame, String text, String title) {
        // The 100-pixel value is both the empty border around the text and half of the offset from
        // the frame.
        int delta = 100;
        int dx = delta;
        int dy = delta;

        JLabel label = new JLabel(text);
        label.setBorder(BorderFactory.createEmptyBorder(
                dx, dx, dy, dy));

        AppState.messageDialog =
                new JDialog(
                        frame, title, false
                );
        messageDialog.setContentPane(label);

        Point point = getLocation();

        // The dialog sits 200 pixels right of and below the frame's corner: a frame at (50, 30)
        // puts it at (250, 230).
        dx = (int) (point.getX() + 2 * dx);
        dy = (int) (point.getY() + 2 * dy);

        messageDialog.setLocation(dx, dy);

        messageDialog.pack();
        // The dialog is not modal, so this returns at once and the dialog stays open.
        messageDialog.setVisible(true);
    }

    public void printCurrentPage() {
        String title = strings[0];

        // The message dialog opens before printing starts and is not closed here.
        showMessage(this, strings[97], title);
        // Page types 0 to 4, 9, 10 and 11 are handed to PrintDocument; types 5 to 8 and any other
        // only get a status message.
        int key = currentPage.getTop().getType();
        switch (key) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 9:
            case 10:
            case 11:
                new PrintDocument(currentPage.getTop());
                break;
            default:
                Log.status(strings[98]);
        }
    }

    AbstractAction createQuitAction() {
        String path = Environment.getBasePath();
        ImageIcon icon =
                new ImageIcon(path + strings[37]);
        return new ExitAction(this, LocalText.getText(strings[38]), icon);
    }

    protected void promptForFile() {
        // FileOpenTask always runs to completion before this returns: directly on the event
        // thread, otherwise through invokeAndWait, which blocks; its exceptions are ignored.
        try {
            if (SwingUtilities.isEventDispatchThread())
                new FileOpenTask(this).run();
            else
                SwingUtilities.invokeAndWait(new FileOpenTask(this));
        } catch (Exception ignored) {
        }
        // A chooser closed without a choice leaves no path: the prompt counts as cancelled.
        if (pendingPath == null)
            pendingPath = "";
    }

    public void scheduleDisplay() {
        // The DisplayUpdater runs later on the event thread, so this returns before the display
        // changes.
        SwingUtilities.invokeLater(
                new DisplayUpdater(this));
    }

    public void startLoading() {
        // With no permit available a load is already under way, and this call does nothing.
        if (loadLock.availablePermits() <= 0)
            return;

        pendingArgs = null;
        updating = false;

        File file = new File(filePath);
        long len = file.length();
        // Files over 2,048,000 bytes (4 * 512 * 1000) get a ProgressTask after 10 ms on a daemon
        // timer; a 3 MB file gets one, while a missing file has length 0 and gets none.
        if (len > 4 * 512 * 1000)
            new Timer(true).schedule(
                    new ProgressTask(this), 10);

        // loaded is set before the thread starts, so isLoaded reports true while loading is still
        // running.
        loaded = true;
        Thread thread = new LoadThread(this);

        thread.setPriority(java.lang.Thread.NORM_PRIORITY);
        thread.start();
    }

    public String readLastLine(BufferedReader reader) {
        // Reads to the end and keeps the last line; an IOException ends the loop as end of input
        // would, keeping the last line read so far.
        String last = null;
        while (true) {
            String line = null;
            try {
                line = reader.readLine();
            } catch (IOException ignored) {
            }
            if (line != null)
                last = line;
            else
                break;
        }

        // Only the very last line counts: for lines "a", "b" and "  ", the last trims to empty and
        // the result is null, not "b"; the reader is not closed here.
        if (last != null) {
            last = last.trim();
            if (last.isEmpty())
                last = null;
        }

        return last;
    }

    public boolean checkStartupFile() {
        boolean found = false;
        String path = null;
        BufferedReader reader = null;

        try {
            // The startup file is named by entry 88; if it cannot be opened, the reader stays
            // null.
            reader = new BufferedReader(new FileReader(strings[88]));
        } catch (Exception ignored) {
        }

        if (reader != null) {
            try {
                path = readLastLine(reader);
            } catch (Exception ignored) {
            }

            if (path != null)
                found = true;
        }

        // The thread starts whether or not a path was found, and receives the reader and the path
        // even when both are null.
        Thread thread = new StartupFileThread(this, reader, path);
        thread.setPriority(java.lang.Thread.NORM_PRIORITY);
        thread.start();

        return found;
    }

    String validateFile(String fp) {
        // A null path is returned unchanged; the suffix test uses a lowercase copy, so it ignores
        // case while the original spelling is kept.
        if (fp != null) {
            String path = fp.
                    toLowerCase();
            // In launch mode 0, a path with the entry-3 suffix is read as a header file and
            // replaced by the full path it names, when that path is valid and not a directory.
            if (Environment.getLaunchMode() == 0 && path.endsWith(strings[3])) {
                LicenseFile lf = new LicenseFile();
                lf.readHeader(fp);
                if (lf.isValid() && !lf.isDirectory())
                    fp = lf.getFullPath();
            }

            // A path the validator rejects is logged and turned into null.
            if (!pathValidator.accepts(fp.toLowerCase())) {
                Log.message(20, strings[4]);
                fp = null;
            }
        }

        return fp;
    }

    public static boolean isOpened(Record record) {
        return openedFiles.contains(record);
    }

    public boolean openFileEntry(Record entry) {
        // A record already merged is refused before anything is tracked.
        if (openedFiles.contains(entry))
            return false;

        // Tracking happens before the path checks, and the early false returns below do not undo
        // it.
        fileTracker.track(entry);

        String path = entry.getPath();

        if (path == null || path.trim().isEmpty())
            return false;

        // A path starting with entry 55 gets entry 54 put in front of it.
        if (path.startsWith(strings[55]))
            path = strings[54] + path;

        File file = new File(path);

        // A missing file is looked for by name in three places in turn: next to filePath, next to
        // originalPath, then one folder above originalPath's folder. For name b.dat, filePath
        // /x/y/a.dat and originalPath /p/q/r.dat, that gives /x/y/b.dat, /p/q/b.dat, /p/b.dat.
        if (!file.exists()) {
            String name = file.getName();
            if ((path = resolveSiblingPath(name)) != null) {
                File other = new File(path);

                if (!other.exists()) {
                    if ((path = resolveOtherPath(name)) != null)
                        other = new File(path);
                }

                if (!other.exists()) {
                    if ((path = resolveGrandparentPath(name)) != null)
                        other = new File(path);
                }

                if (!other.exists()) {
                    // When no candidate exists, the open dialog is scheduled 100 ms later and
                    // false is returned.
                    scheduler.schedule(
                            new OpenDialogTask(this), 100);
                    return false;
                }
            } else {
                scheduler.schedule(
                        new OpenDialogTask(this), 100);
                return false;
            }
        }

        filePath = path;

        // filePath must already hold the resolved path, because the merge reads it.
        commitOpenedFile();

        return true;

    }

    protected void commitOpenedFile() {
        // Acts only while a record is tracked; the record joins openedFiles before reloadDocument,
        // which then takes its merge branch.
        if (fileTracker.isPending()) {
            openedFiles.add(fileTracker.getRecord());
            // The merge runs between beginUpdate and endUpdate on the merged-file registry.
            MergedFileRegistry.getInstance().beginUpdate();
            reloadDocument();
            MergedFileRegistry.getInstance().endUpdate();
        }
    }

    /**
     * The name gets a leading separator and is appended to the parent of filePath; a filePath with
     * no parent folder gives a string that starts with "null".
     */
    protected String resolveSiblingPath(String name) {
        if (filePath == null)
            return null;

        if (!name.startsWith(File.separator))
            name = File.separator + name;

        File file = new File(filePath);

        return file.getParent() + name;
    }

    protected String resolveOtherPath(String name) {
        if (originalPath == null)
            return null;

        if (!name.startsWith(File.separator))
            name = File.separator + name;

        File file = new File(originalPath);

        return file.getParent() + name;
    }

    /**
     * Steps up two levels from originalPath; originalPath needs a parent folder, since new
     * File(null) throws NullPointerException.
     */
    protected String resolveGrandparentPath(String name) {
        if (originalPath == null)
            return null;

        if (!name.startsWith(File.separator))
            name = File.separator + name;

        File file = new File(originalPath);
        file = new File(file.getParent());

        return file.getParent() + name;
    }

    protected void loadFile(String filePath) throws DocumentException {
        // A merge with no record, followed by a full page refresh; reloadDocument uses it for the
        // external file.
        document.mergeFile(null, filePath);
        refreshPages();
    }

    public void reloadDocument() {
        // The finally block calls endWait(true), so the wait cursor is cleared on every exit,
        // including the early returns.
        beginWait();
        setButtonsEnabled(false);
        // A merge sets it back to true in onDocumentLoaded; a full load leaves it false until
        // updateWindowState.
        modified = false;
        try {
            if (filePath == null)
                return;

            // A merge extends the current document and skips refreshPages; onDocumentLoaded runs
            // only when mergeFile returns a document.
            if (fileTracker.isPending()) {
                Document merged = document.mergeFile(fileTracker.getRecord(), filePath);
                if (merged != null)
                    onDocumentLoaded(merged);
                return;
            }

            // A full load starts over: merged records are forgotten and the document and session
            // are new.
            openedFiles.clear();
            document = new Document();
            document.load(filePath, ribbonEnabled);
            session = new Session();
            originalPath = filePath.trim();

            // For a document that names an external file, a yes answer merges that file through
            // loadFile, which refreshes the pages itself, so these paths return without reaching
            // the refreshPages below.
            if (document.hasExternalFile()) {
                int result =
                        JOptionPane.showOptionDialog(instance,
                                LocalText.getText(strings[16]),
                                LocalText.getText(strings[9]),
                                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                                null, null, null);

                if (result == JOptionPane.YES_OPTION) {
                    String externalPath = document.getExternalPath();

                    if (externalPath != null) {
                        File file = new File(externalPath);
                        if (file.exists()) {
                            loadFile(externalPath);
                            return;
                        }

                        // pendingPath is reset before prompting; promptForFile always leaves it
                        // non-null, so the polling loop below ends.
                        pendingPath = null;
                        promptForFile();

                        // Polls every 100 ms; an InterruptedException from sleep goes to the
                        // general Exception handler and counts as a failed load.
                        while (pendingPath == null) {
                            Thread.sleep(100);
                        }

                        // A cancelled prompt leaves an empty path and falls through to
                        // refreshPages without the external file.
                        if (pendingPath.length() > 0) {
                            loadFile(pendingPath);
                            return;
                        }
                        pendingPath = null;
                    }
                }
            }
            refreshPages();

        } catch (DocumentException e) {
            e.printStackTrace();
            String msg = e.getMessage();
            if (null != msg) {
                // The message is tested for known substrings in order and the first match picks
                // the text; a match on entry 21 alerts at level 20 and returns, every other case
                // alerts at level 30.
                if (msg.indexOf(strings[21]) > -1) {
                    Log.alert(20, LocalText.getText(strings[19]));
                    handleLoadFailure();
                    return;
                } else if (msg.indexOf(strings[17]) > -1)
                    msg = LocalText.getText(strings[18]);
                else if (msg.indexOf(strings[6]) > -1
                        || msg.indexOf(strings[20]) > -1)
                    msg = LocalText.getText(strings[22]);
                else if (msg.indexOf(strings[5]) > -1)
                    msg = LocalText.getText(strings[13]);
                else if (msg.indexOf(strings[8]) > -1)
                    msg = LocalText.getText(strings[10]);
                else
                    msg = LocalText.getText(strings[15]);
            } else
                msg = LocalText.getText(strings[15]);

            Log.alert(30, msg);
            handleLoadFailure();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Log.status(strings[7]);

            Log.error(LocalText.getText(strings[7])
                    + strings[14] + e.getMessage());

            handleLoadFailure();
        } catch (Exception e) {
            e.printStackTrace();
            Log.status(strings[12]);

            Log.error(LocalText.getText(strings[12])
                    + strings[11] + e.toString());

            handleLoadFailure();
        } finally {
            endWait(true);
        }
    }

    protected void refreshPages() {
        // Every Log.elapsed call below measures from this start time, so each log shows the time
        // taken so far.
        long start = System.currentTimeMillis();
        for (DocumentLoader loader : loaders) {
            loader.loadFilter(document);
        }

        Log.elapsed(start, strings[44]);

        try {
            Log.elapsed(start, strings[43]);
			/*
				Cleans out the old tabs in the tabs list.
			*/

            tabs.clear();

			/*
				Creates a tab for each context of the document.
			*/

            LinkedList<Context> contexts = document.getContexts();
            // A document with no contexts gets a home tab: addHomePage builds one, it is taken off
            // the list again, and its context goes through the loop like the others.
            if (null == contexts)
                contexts = new LinkedList<>();
            if (contexts.size() == 0) {
                addHomePage();
                contexts.add(tabs.remove(0).getContext());
            }

            // One tab per context, in the document's order, each with a reset model and the
            // document's options.
            for (Context c : contexts) {
                TaskListTab tab = new TaskListTab(c);
                tab.getModel().reset();
                tabs.add(tab);
                tab.applyOptions(document.getOptions());
            }

            Log.elapsed(start, strings[51]);

			/*
				Recreates the home and file info page if necessary.
			*/

            if (!hasPage(LocalText.getText(strings[24]))) {
                addInfoPage();
            }

            if (!hasPage(LocalText.getText(strings[41]))) {
                addListPage();
            }

            Log.elapsed(start, strings[40]);

			/*
				Notifies each panel with updated information.
			*/

            buildRefreshers();

            for (ItemSink u : updaters) {
                long itemStart = System.currentTimeMillis();
                u.load(document);
                Log.elapsed(itemStart, strings[53] +
                        u.getClass().getName() +
                        strings[46]);
            }

            Log.elapsed(start, strings[42]);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Log.status(strings[7]);
            Log.report(LocalText.getText(strings[7]) +
                    strings[49] + e.getMessage());
            handleLoadFailure();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            String msg = e.getMessage();
            // A message containing entry 47 becomes the status as it is; a message equal to
            // localized entry 48 shows entry 19; any other shows entry 45.
            if (null != msg && msg.indexOf(strings[47]) > -1) {
                Log.status(msg);
            } else {
                if (null != msg &&
                        msg.equals(LocalText.getText(strings[48])))
                    Log.status(strings[19]);
                else
                    Log.status(strings[45]);
            }

            Log.error(LocalText.getText(strings[45]) +
                    strings[49] + e.getMessage());
            handleLoadFailure();
            return;
        }

		/*
			Finds the home tab and builds the tab selection that is
			shown first.
		*/

        TaskListTab tab = null;
        // The first tab whose context bears the home name is the one shown first.
        String homeName = LocalText.getText(strings[2]);

        for (int pos = 0; pos < tabs.size() && tab == null; ++pos) {
            TaskListTab candidate = tabs.get(pos);
            if (candidate.getContext().getName().equals(homeName))
                tab = candidate;
        }

        // The history is cleared after the buttons are rebuilt, so showPage below finds no old
        // page, a case in which it only accepts page 0.
        rebuildButtons(true);
        PageHistory.clear();

        FilterState series = null;

        if (tab != null) {
            Context context = tab.getContext();
            String tabName = context.getName();

            // A filter containing entry 50 uses the context's filter list when that list is not
            // empty, else the plain filter string.
            if (context.getFilter().contains(strings[50])) {
                LinkedList<String> filterList = context.getFilterList();

                if (filterList.size() > 0)
                    series = new FilterState(tabName, filterList);
                else
                    series = new FilterState(tabName, context.getFilter());
            } else
                series = new FilterState(tabName, context.getFilter());
        } else {
            // Without a home tab, the first tab and its filter are used.
            String tabName = tabs.get(0).getContext().getName();
            series = new FilterState(tabName, tabs.get(0).getContext().getFilter());
        }

        ArrayList<Record> fileEntries = new ArrayList<>();

        // Merged records visible in the tab on screen before the switch are remembered so they can
        // be selected again in the new tab.
        if (currentPage.getTop() instanceof TaskListTab) {
            TaskListTab activeTab = (TaskListTab) currentPage.getTop();
            fileEntries.clear();
            for (Record entry : openedFiles) {
                if (activeTab.getModel().contains(entry))
                    fileEntries.add(entry);
            }
        }

        AppState.showPage(0, series);

        // The cast holds because page 0 always shows a TaskListTab.
        tab = (TaskListTab) AppState.currentPage.getTop();

        if (series != null && series.isFiltered())
            tab.applyFilter(true, tab.getFilterBar());

        // Selection is by key, so the new tab's records are matched to the remembered ones by key.
        for (Record entry : fileEntries) {
            tab.getModel().select(entry.getKey(), false);
        }

		/*
			Updates the title and the buttons, and reports the time
			to complete the operation.
		*/

        updateWindowState();
        AppState.endWait(true);

        Log.elapsed(start, strings[52]);
    }

    protected void onDocumentLoaded(Document document) {
        Record entry = fileTracker.getRecord();
        MergedFileRegistry.getInstance().register(entry, document.getEntries());
        MergedFileRegistry.getInstance().addLinks(document.getLinks());
        if (entry != null && !openedFiles.contains(entry))
            openedFiles.add(entry);
        AppState.modified = true;
        fileTracker.clear();
        if (currentPage.getTop() instanceof TaskListTab) {
            TaskListTab tab = (TaskListTab) AppState.currentPage.getTop();
            tab.refresh(true);
        }
    }

    protected void handleLoadFailure() {
        // Clearing filePath makes the next reloadDocument return at once; the cursor is reset and
        // a collection is requested.
        Log.log(strings[36], Level.FINE);
        AppState.endWait(true);
        filePath = null;
        java.lang.System.gc();
    }

    protected void updateWindowState() {
        Log.log(strings[91], Level.FINE);

        try {
            // The name is the text after the last separator from the system property named by
            // entry 94: "/a/b/c.dat" with "/" gives index 4 and "c.dat". If the property is
            // missing, the empty default makes lastIndexOf return the path length, and Math.min
            // clamps index + 1 back to it, so the name is empty.
            int index = filePath.lastIndexOf(System.getProperties().getProperty(strings[94], ""));
            fileName = filePath.substring(Math.min(index + 1, filePath.length()));
            String readOnlyMark = "";

            if (document.isReadOnly()) {
                readOnlyMark = " " + LocalText.getText(strings[93]);
            }

            // The title is entry 95, then the file name, then the read-only mark.
            setTitle(strings[95] + fileName + readOnlyMark);

            if (AppState.isRibbon()) {
                JFrameRibbonTest frame = (JFrameRibbonTest) this;
                frame.setRibbonTitle(fileName + readOnlyMark);
            }

			/*
				Enables the components kept disabled until a file is loaded.
		   */

            if (!AppState.modified) {
                for (Component c : toggledComponents)
                    c.setEnabled(true);

                AppState.modified = true;
                toggledComponents.clear();

                try {
                    if (AppState.isRibbon()) {
                        refreshing = true;
                        ((SpreadsheetRibbonPanel) JFrameRibbonTest.ribbon.tabPane).refresh();
                        refreshing = false;
                        PageHistory.reset();
                        PageState prevState =
                                PageHistory.getCurrent();
                        PageHistory.clear();
                        if (prevState != null)
                            PageHistory.push(prevState);
                        JFrameRibbonTest.refreshEnabledState();
                        AppState.menus.backItem.setEnabled(PageHistory.hasPrevious());
                        AppState.menus.forwardItem.setEnabled(PageHistory.hasNext());
                    }
                } catch (Exception ignored) {
                }
            }

			/*
				Enables or disables export menu for composite files.
			*/

            menus.exportItem.setEnabled(document.isComposite());

            if (AppState.isRibbon()) {
                JFrameRibbonTest.ribbon.fileMenu.exportButton.setEnabled(document.isComposite());
            }

            // Only a top-level file, with nothing merged, is recorded in the recent files and as
            // the license path.
            if (openedFiles.isEmpty()) {
                LicenseFileHolder.setPath(filePath);
                Preferences.recentFiles().add(filePath);
            }

            menus.updateRecentFiles();
            menus.updateWindowMenu();
            System.gc();

        } catch (Exception e) {
            e.printStackTrace();
            Log.error(LocalText.getText(strings[45])
                    + strings[92] + e.getMessage());
            System.gc();
        }

        Log.log(strings[96], Level.FINE);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public static boolean isLocked() {
        return locked;
    }

    public void runLater(int pageId) {
        // The command for the page id runs later on the event thread.
        SwingUtilities.invokeLater(
                new DeferredCommand(this, pageId));
    }

    protected void finishSession() {
        // The cursor is reset before the lifecycle ends the session.
        endWait(true);
        AppLifecycle.finish();
    }

    public static void beginWait() {
        // A negative count is logged and set to zero rather than one, so the next endWait() logs
        // again; otherwise only the step from 0 to 1 sets the wait cursor. Two calls leave the
        // count at 2, and the default cursor comes back only when two endWait() calls bring it to
        // 0.
        if (busyCount < 0) {
            Log.log(LocalText.getText(strings[32]), Level.WARNING);
            busyCount = 0;
            instance.setCursor(
                    Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } else if (busyCount++ == 0) {
            instance.setCursor(
                    Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    public static void endWait() {
        endWait(false);
    }

    public static void showHandCursor() {
        instance.setCursor(handCursor);
    }

    public static void endWait(boolean all) {
        // With all set, the cursor and count always reset, whatever the count; an unpaired
        // endWait() at zero is logged and also resets.
        if (busyCount <= 0 && !all) {
            Log.log(LocalText.getText(strings[39]), Level.WARNING);
            instance.setCursor(defaultCursor);
            busyCount = 0;
        } else if (all || --busyCount == 0) {
            instance.setCursor(defaultCursor);
            busyCount = 0;
        }
    }

    protected void addHomePage() {
        // The home and list contexts are built with true, true and the info context with false,
        // false.
        Context ctx = new Context(LocalText.getText(strings[2]), true, true);
        tabs.add(new TaskListTab(ctx));
    }

    protected void addInfoPage() {
        Context ctx = new Context(LocalText.getText(strings[24]), false, false);
        // fileTab and listTab point at the most recently built info and list tabs.
        fileTab = new TaskListTab(ctx);
        tabs.add(fileTab);
    }

    protected void addListPage() {
        Context ctx = new Context(LocalText.getText(strings[41]), true, true);
        listTab = new TaskListTab(ctx);
        tabs.add(listTab);
    }

    protected boolean hasPage(String name) {
        // A linear search by tab name; the first match is enough.
        for (TaskListTab tab : tabs) {
            if (tab.getName().equals(name))
                return true;
        }

        return false;
    }

    protected static void showDetailPanel(ProjectBinding detail) {
		/*
			Adds the detail panel at the bottom of
			the application page.
		*/

        menus.hideDetailItem.setEnabled(true);
        if (AppState.isRibbon()) {
            SpreadsheetRibbonPanel.hideDetailButton.setEnabled(true);
        }
        try {
            ActivityDetailPanel.load(detail);
        } catch (Exception ex) {
            Log.error(ex.getMessage());
        }

        addPanel((CurrentRowListener) detailPage);
        // The divider sits 200 scaled pixels above the bottom: a height of 800 at scale 1.5 gives
        // 800 - 300 = 500.
        int position = splitPane.getSize().height -
                (int) (Environment.getScale() * 200.0f);
        splitPane.setDividerLocation(position);
        splitPane.setBottomComponent(detailPage);
        splitPane.setAlignmentX(
                java.awt.Component.LEFT_ALIGNMENT);
        // A weight of 1.0 keeps the detail panel's height when the window is resized.
        splitPane.setResizeWeight(1.0D);
        splitPane.validate();
    }

    protected static void showRecordResources(Record record) {

        Vector<Integer> ids = new Vector<>();
        LinkedList<Reference> references = record.getReferences();

        // A record without references shows no bottom panel; setCurrentPage has already emptied
        // it.
        if (null == references || references.size() == 0)
            return;

        ListIterator<Reference> it = references.listIterator();

        // Target ids are gathered in reference order without repeats: targets 4, 7, 4 give [4, 7].
        while (it.hasNext()) {
            Reference reference = it.next();
            Integer id = reference.getTarget().getId();
            if (!ids.contains(id))
                ids.add(id);
        }

        showResourcePanel(ids);
    }

    protected static void showResource(ResourceEntry entry) {
        // A null entry shows nothing.
        if (null != entry) {
            Vector<Integer> ids =
                    new Vector<>();
            ids.add(entry.getId());

            showResourcePanel(ids);
        }
    }

    protected static void showResourcePanel(Vector<Integer> ids) {
        // Enables the menu.

        if (isRibbon()) {
            SpreadsheetRibbonPanel.hideDetailButton.setEnabled(true);
        }
        menus.hideDetailItem.setEnabled(true);
        resourcePage.setIds(ids);
        splitPane.setBottomComponent(resourcePage.getPanel());
        // On resize the top page gets 66 percent of the height change and the resource panel the
        // rest.
        splitPane.setResizeWeight(0.66d);
        splitPane.validate();
    }

    protected static void showDayViewPanel(DateRange range) {
        if (isRibbon()) {
            SpreadsheetRibbonPanel.hideDetailButton.setEnabled(true);
        }
        menus.hideDetailItem.setEnabled(true);
        try {
            DayViewPanel.load(range);
        } catch (Exception ex) {
            Log.error(ex.getMessage());
        }
        splitPane.setBottomComponent(dayViewPage);
        splitPane.setResizeWeight(1.0D);
        // The divider leaves room for the day view's preferred height plus 50 pixels: height 700
        // with a preferred height of 250 puts it at 400.
        int position = splitPane.getSize().height - dayViewPage
                .getPreferredSize().height - 50;
        splitPane.setDividerLocation(position);
        splitPane.validate();
    }

    /*
       Checks to see if a click toggles the bottom panel on or off.
    */

    public static boolean isAltToggled(MouseEvent e) {
        // Alt inverts the show-detail-on-click preference: with it on, an Alt-click gives false.
        boolean alt = e.isAltDown();
        return alt ? !menus.showDetailOnClick : menus.showDetailOnClick;
    }

    public static boolean isToggleOn() {
        return menus.showDetailOnClick;
    }

    public static void hideBottomPanel() {
        // Acts only when a bottom panel is shown; the hide menu item and ribbon button are
        // disabled with it.
        if (isBottomShown()) {
            splitPane.setBottomComponent(null);
            menus.hideDetailItem.setEnabled(false);
            if (AppState.isRibbon()) {
                SpreadsheetRibbonPanel.hideDetailButton.setEnabled(false);
            }
        }
    }

    public static boolean isBottomShown() {
        return null != splitPane.getBottomComponent();
    }

    public static TaskListTab getFirstPage() {
        // Throws IndexOutOfBoundsException if the tab list is empty.
        return tabs.get(0);
    }

    public static TaskListTab getActivePage() {
        // Falls back to tab 0 when the page on top is not a task list.
        TaskListTab activeTab = tabs.get(0);
        if (currentPage.getTop() instanceof TaskListTab)
            activeTab = (TaskListTab) currentPage.getTop();

        return activeTab;
    }

    /** The page shown for a showPage id (0: the first tab). */
    static ProjectAware pageOf(int id) {
        // Ids 0, 5, 6, 8 and any other unlisted id give the first tab; in showPage, ids 5 and 6
        // are bottom panels under the page on top.
        switch (id) {
            case 1: return printPage;
            case 2: return resourcePage;
            case 3: return gridPage;
            case 4: return listPage;
            case 7: return searchPage;
            case 9: return chartPage;
            case 10: return graphPage;
            case 11: return timelinePage;
            default: return getFirstPage();
        }
    }

    public static int getTableStyle() {
        // Style 1 unless linked selection is on, in which case the active tab's context style is
        // used when it has a context.
        int tableStyle = 1;
        if (Preferences.linkedSelection().getValue()) {
            TaskListTab activeTab = AppState.getActivePage();
            if (activeTab != null) {
                Context ctx = activeTab.getContext();
                if (ctx != null)
                    tableStyle = ctx.getStyle();
            }
        }

        return tableStyle;
    }

    public static Session getSession() {
        return session;
    }

    public static String getFilePath() {
        return filePath;
    }

    public static void setFilePath(String fp) {
        // Forgetting the merged records means none of them count as opened for the next load.
        openedFiles.clear();
        filePath = fp;
    }

    public static void detachPage() {
        // With linked selection off, the task list tab on top is unlinked before the page changes.
        if (currentPage.getTop() != null &&
                currentPage.getTop() instanceof TaskListTab &&
                !Preferences.linkedSelection().getValue()) {
            TaskListTab tab =
                    (TaskListTab) currentPage.getTop();
            tab.setLinked(false);
        }
    }

    public static String getProgramFolder() {
        return programFolder;
    }

    protected static int runCommandLine(String[] args) {
        // Any argument equal to entry 30 makes the next one the export type; every other argument
        // replaces the file name, so the last one wins. For args f, X, csv, g with X equal to
        // entry 30, the file is g and the type csv; a trailing flag leaves the type null.
        String fileName = null;
        String typeName = null;
        boolean takeType = false;

        for (String arg : args) {
            if (null == arg)
                continue;
            if (takeType) {
                typeName = arg;
                takeType = false;
            } else {
                if (arg.equals(
                        strings[30])) {
                    takeType = true;
                    continue;
                }

                fileName = arg;
            }
        }

        // Uses its own Document, not the static one the window shows.
        Document document = new Document();
        try {
            // Returns 1 when the file or type is missing or loading fails, 2 for a document that
            // is not composite, and 0 after a successful export.
            if (null != fileName && null != typeName) {
                document.load(fileName, ribbonEnabled);
                if (!document.isComposite()) {
                    System.err.println(strings[28]);
                    return 2;
                }

                document.export(typeName);
            } else {
                System.err.println(strings[27]);
                return 1;
            }
        } catch (DocumentException e) {
            System.err.println(strings[27] +
                    e.getMessage());
            return 1;
        }

        System.out.println(strings[31] +
                typeName + strings[29]);
        return 0;
    }

    protected static void initLookAndFeel() {
        // On failure only an error is logged, and lookAndFeel keeps its previous value.
        try {
            UIManager.setLookAndFeel(
                    UIManager.getSystemLookAndFeelClassName());
            lookAndFeel = UIManager.getLookAndFeel();
        } catch (Exception e) {
            Log.error(strings[23]);
        }
    }

    public static void addPanel(CurrentRowListener panel) {
        // A listener is added only once, however often it is passed in.
        if (!panels.contains(panel))
            panels.add(panel);
    }

    protected static void clearPanels() {
        panels.clear();
    }

    public static void notifyPanels(RowNavigator record) {
        if (null != panels) {
            // Listeners are told of the new row in the order they were added.
            for (int i = 0; i < panels.size(); ++i) {
                CurrentRowListener panel = panels.elementAt(i);
                panel.setProject(record);
            }
        }
    }

    public String getFileName() {
        return fileName;
    }

    protected void buildRefreshers() {
        // The list is reused and refilled in a fixed order, tabs first; refreshPages loads the
        // document into each entry in this order, and the search, day-view and detail pages are
        // not included.
        if (updaters != null)
            updaters.clear();
        else
            updaters = new LinkedList<>();
        updaters.addAll(tabs);

        updaters.add(statusHandler);
        updaters.add(graphPage);
        updaters.add(printPage);
        updaters.add(resourcePage);
        updaters.add(gridPage);
        updaters.add(chartPage);
        updaters.add(listPage);

        updaters.add(ShadowDataFileManager.getInstance());
        updaters.add(timelinePage);
    }

    void trackComponent(Component component) {
        // A tracked component is enabled again by the next disablePageComponents call or by
        // updateWindowState after the first full load.
        if (!toggledComponents.contains(component))
            toggledComponents.add(component);
    }

    public static ArrayList<Component> getToggledComponents() {
        return toggledComponents;
    }

    public static boolean isModified() {
        return modified;
    }

    public static MenuBuilder getMenus() {
        return menus;
    }

    public static LookAndFeel getLookAndFeel() {
        return lookAndFeel;
    }

    public static Document getDocument() {
        return document;
    }

    public void setButtonsEnabled(boolean enabled) {
        // Despite the name, only the back and forward menu items change.
        menus.backItem.setEnabled(enabled);
        menus.forwardItem.setEnabled(enabled);
    }
}
