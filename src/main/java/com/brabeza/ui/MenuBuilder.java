package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * The main window's menu bar. In ribbon mode the bar is installed with no height: the ribbon and the file
 * popup fire its items (by the second set of names below), their keys still work, and the window enables
 * and disables them for the page shown.
 */
public class MenuBuilder {
    // Items the window enables and disables for the page shown.
    JMenuItem printItem, printPreviewItem, detailItem, detailButton, filterItem, sortItem, sortAscendingItem,
            sortDescendingItem, toolBarItem, toolBarButton, layoutItem, layoutButton, backItem, forwardItem,
            hideDetailItem, exportItem;
    /** The recently opened files, newest first; null where there is none. */
    JMenuItem[] recentFileItems = new JMenuItem[4];

    // The same items under the names the ribbon, the file popup and the tools popup use.
    JMenuItem vectorAction, vectorButton, document, filePath, scheduler, firstNavigateItem, secondNavigateItem,
            exportPage, reportButton, toolBarPanel, menuBuilder, homeAction, saveAction, printAction, chartButton,
            summaryButton, selectedButton;
    JRadioButtonMenuItem viewOptionA, viewOptionB;
    /** The text to search for (the ribbon's search field copies its text here). */
    JTextField loaded = new JTextField();

    /** True when a click on a row shows its details below the page (an Alt-click does the other). */
    boolean showDetailOnClick = true;

    private AppState frame;
    private JMenu editMenu, recentMenu, windowMenu;
    private final JRadioButtonMenuItem[] pageItems = new JRadioButtonMenuItem[12];

    /** An item running the given code. */
    private static JMenuItem item(JMenuItem item, Runnable command) {
        item.setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                command.run();
            }
        });
        return item;
    }

    private static JMenuItem item(Runnable command) {
        return item(new JMenuItem(), command);
    }

    private static JMenuItem key(JMenuItem item, int key, int modifiers) {
        item.setAccelerator(KeyStroke.getKeyStroke(key, modifiers));
        return item;
    }

    public JMenuBar createMenuBar(AppState frame) {
        this.frame = frame;
        JMenuBar bar = new JMenuBar();

        JMenu fileMenu = new JMenu();
        toolBarPanel = key(item(() -> AppState.scheduler.schedule(new OpenDialogTask(frame), 100L)), KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK);
        recentMenu = new JMenu();
        exportItem = exportPage = item(Environment::exportFile);
        printItem = vectorAction = key(item(frame::showProperties), KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK);
        printPreviewItem = vectorButton = item(() -> AppState.showPage(1, null));
        menuBuilder = item(() -> OptionsDialog.show(frame, 0));
        JMenuItem exitItem = new JMenuItem(frame.createQuitAction());
        for (JMenuItem i : new JMenuItem[]{toolBarPanel, recentMenu, exportItem, printItem, printPreviewItem, menuBuilder, exitItem})
            fileMenu.add(i);
        bar.add(fileMenu);

        editMenu = new JMenu();
        detailItem = firstNavigateItem = item(() -> {
            if (AppState.currentPage.getTop() instanceof CopyablePage)
                ((CopyablePage) AppState.currentPage.getTop()).selectAll();
        });
        detailButton = secondNavigateItem = item(() -> {
            if (AppState.currentPage.getTop() instanceof CopyablePage)
                ((CopyablePage) AppState.currentPage.getTop()).copySelection();
        });
        filterItem = scheduler = item(this::search);
        sortItem = item(() -> {
            ZoomablePage page = toggleItem();
            if (page != null && page.getZoomLevel() != 0)
                page.setZoomLevel(0);
        });
        sortAscendingItem = item(() -> setBusy(true));
        sortDescendingItem = item(() -> setBusy(false));
        toolBarItem = toolBarButton = item(new JCheckBoxMenuItem(), () -> AppState.toolBarPanel.setVisible(!AppState.toolBarPanel.isVisible()));
        toolBarItem.setSelected(true);
        layoutItem = layoutButton = item(() -> {
            if (AppState.currentPage.getTop() instanceof FilterablePage) {
                FilterablePage page = (FilterablePage) AppState.currentPage.getTop();
                page.getFilterBar().reset();
                page.applyFilter(true, page.getFilterBar());
            }
        });
        hideDetailItem = item(AppState::hideBottomPanel);
        JMenuItem detailOnClick = item(new JCheckBoxMenuItem(), () -> showDetailOnClick = !showDetailOnClick);
        detailOnClick.setSelected(showDetailOnClick);
        viewOptionA = (JRadioButtonMenuItem) item(new JRadioButtonMenuItem(), () -> Preferences.linkedSelection().setValue(true));
        viewOptionB = (JRadioButtonMenuItem) item(new JRadioButtonMenuItem(), () -> Preferences.linkedSelection().setValue(false));
        ButtonGroup viewGroup = new ButtonGroup();
        viewGroup.add(viewOptionA);
        viewGroup.add(viewOptionB);
        (Preferences.linkedSelection().getValue() ? viewOptionA : viewOptionB).setSelected(true);
        for (JMenuItem i : new JMenuItem[]{detailItem, detailButton, filterItem, sortItem, sortAscendingItem, sortDescendingItem,
                toolBarItem, layoutItem, hideDetailItem, detailOnClick, viewOptionA, viewOptionB})
            editMenu.add(i);
        bar.add(editMenu);

        JMenu pageMenu = new JMenu();
        ButtonGroup pageGroup = new ButtonGroup();
        Action[] actions = {frame.homeAction, frame.printPreviewAction, frame.resourceAction, frame.gridAction, frame.listAction,
                frame.chartAction, frame.graphAction, frame.timelineAction};
        int[] ids = {0, 1, 2, 3, 4, 9, 10, 11};
        for (int n = 0; n < ids.length; n++) {
            pageItems[ids[n]] = new JRadioButtonMenuItem(actions[n]);
            pageGroup.add(pageItems[ids[n]]);
            pageMenu.add(pageItems[ids[n]]);
        }
        homeAction = pageItems[0];
        chartButton = pageItems[9];
        summaryButton = pageItems[4];
        selectedButton = pageItems[3];
        printAction = pageItems[10];
        saveAction = pageItems[11];
        backItem = document = key(item(() -> showState(PageHistory.back())), KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK);
        forwardItem = filePath = key(item(() -> showState(PageHistory.forward())), KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK);
        backItem.setEnabled(false);
        forwardItem.setEnabled(false);
        pageMenu.add(backItem);
        pageMenu.add(forwardItem);
        bar.add(pageMenu);

        windowMenu = new JMenu();
        bar.add(windowMenu);
        JMenu helpMenu = new JMenu();
        reportButton = helpMenu.add(new HelpAction(this));
        bar.add(helpMenu);

        updateRecentFiles();
        return bar;
    }

    private ZoomablePage toggleItem() {
        Object page = AppState.currentPage == null ? null : AppState.currentPage.getTop();
        return page instanceof ZoomablePage ? (ZoomablePage) page : null;
    }

    /** Shows a page state again (back and forward). */
    private void showState(PageState state) {
        if (state == null)
            return;
        AppState.setCurrentPage(state);
        pageShown(state.getTop().getType());
    }

    /** Shows the search page with the rows matching the search text. */
    private void search() {
        String text = loaded.getText().trim();
        if (text.isEmpty() || AppState.getSession() == null)
            return;
        Vector rows = AppState.getSession().search(text, 0, DateFormats.parseOrder(Preferences.dateOrder().getValue()), AppState.getDocument());
        AppState.showPage(7, new ViewState(rows, 0, -1));
    }

    /** Zooms the page shown in (true) or out (false), where it zooms. */
    public void setBusy(boolean busy) {
        ZoomablePage page = toggleItem();
        if (page != null)
            page.zoom(busy);
    }

    public void handleRefresh(ActionEvent e) {
        frame.refreshAction.actionPerformed(e);
    }

    /** Turns the detail-on-click choice over. */
    public void handleSort(ActionEvent e) {
        showDetailOnClick = !showDetailOnClick;
    }

    /** Closes the bottom panel. */
    public void handleFilter(ActionEvent e) {
        AppState.hideBottomPanel();
    }

    /** Enables the commands of the page shown (off on the search page). */
    public void setPageMenusEnabled(boolean enabled) {
        editMenu.setEnabled(enabled);
    }

    public void pageShown(int id) {
        if (id >= 0 && id < pageItems.length && pageItems[id] != null)
            pageItems[id].setSelected(true);
    }

    /** Fills the recent file items from the settings. */
    public void updateRecentFiles() {
        Vector<String> files = Preferences.recentFiles().getValues();
        recentMenu.removeAll();
        for (int n = 0; n < recentFileItems.length; n++) {
            recentFileItems[n] = null;
            if (n < files.size()) {
                String path = files.get(n);
                recentFileItems[n] = item(() -> openFile(path));
                recentFileItems[n].setText(new File(path).getName());
                recentFileItems[n].setToolTipText(path);
                recentMenu.add(recentFileItems[n]);
            }
        }
    }

    /** Opens the given schedule file in the window. */
    void openFile(String path) {
        AppState.setFilePath(frame.validateFile(path));
        if (AppState.getFilePath() != null)
            frame.startLoading();
    }

    /** Lists the tabs of the document. */
    public void updateWindowMenu() {
        windowMenu.removeAll();
        for (TaskListTab tab : AppState.tabs)
            windowMenu.add(new TabAction(frame, tab.getName(), null, tab.getContext()));
    }
}
