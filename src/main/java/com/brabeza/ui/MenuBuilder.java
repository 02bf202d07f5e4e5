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
 * popup fire its items, their keys still work, and the window enables
 * and disables them for the page shown.
 */
public class MenuBuilder {
    // Items the window enables and disables for the page shown.
    JMenuItem printItem, printPreviewItem, selectAllItem, copyItem, searchItem, resetZoomItem, zoomInItem,
            zoomOutItem, toolBarItem, resetFilterItem, backItem, forwardItem,
            hideDetailItem, exportItem;
    /** The recently opened files, newest first; null where there is none. */
    JMenuItem[] recentFileItems = new JMenuItem[4];

    // Items the ribbon, the file popup and the tools popup fire as well.
    JMenuItem helpItem, openItem, optionsItem, homePageItem, timelinePageItem, graphPageItem, chartPageItem,
            listPageItem, gridPageItem;
    JRadioButtonMenuItem linkedSelectionItem, unlinkedSelectionItem;
    /** The text to search for (the ribbon's search field copies its text here). */
    JTextField searchField = new JTextField();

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
        openItem = key(item(() -> AppState.scheduler.schedule(new OpenDialogTask(frame), 100L)), KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK);
        recentMenu = new JMenu();
        exportItem = item(Environment::exportFile);
        printItem = key(item(frame::printCurrentPage), KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK);
        printPreviewItem = item(() -> AppState.showPage(1, null));
        optionsItem = item(() -> OptionsDialog.show(frame, 0));
        JMenuItem exitItem = new JMenuItem(frame.createQuitAction());
        for (JMenuItem i : new JMenuItem[]{openItem, recentMenu, exportItem, printItem, printPreviewItem, optionsItem, exitItem})
            fileMenu.add(i);
        bar.add(fileMenu);

        editMenu = new JMenu();
        selectAllItem = item(() -> {
            if (AppState.currentPage.getTop() instanceof CopyablePage)
                ((CopyablePage) AppState.currentPage.getTop()).selectAll();
        });
        copyItem = item(() -> {
            if (AppState.currentPage.getTop() instanceof CopyablePage)
                ((CopyablePage) AppState.currentPage.getTop()).copySelection();
        });
        searchItem = item(this::search);
        resetZoomItem = item(() -> {
            ZoomablePage page = toggleItem();
            if (page != null && page.getZoomLevel() != 0)
                page.setZoomLevel(0);
        });
        zoomInItem = item(() -> zoom(true));
        zoomOutItem = item(() -> zoom(false));
        toolBarItem = item(new JCheckBoxMenuItem(), () -> AppState.toolBarPanel.setVisible(!AppState.toolBarPanel.isVisible()));
        toolBarItem.setSelected(true);
        resetFilterItem = item(() -> {
            if (AppState.currentPage.getTop() instanceof FilterablePage) {
                FilterablePage page = (FilterablePage) AppState.currentPage.getTop();
                page.getFilterBar().reset();
                page.applyFilter(true, page.getFilterBar());
            }
        });
        hideDetailItem = item(AppState::hideBottomPanel);
        JMenuItem detailOnClick = item(new JCheckBoxMenuItem(), () -> showDetailOnClick = !showDetailOnClick);
        detailOnClick.setSelected(showDetailOnClick);
        linkedSelectionItem = (JRadioButtonMenuItem) item(new JRadioButtonMenuItem(), () -> Preferences.linkedSelection().setValue(true));
        unlinkedSelectionItem = (JRadioButtonMenuItem) item(new JRadioButtonMenuItem(), () -> Preferences.linkedSelection().setValue(false));
        ButtonGroup viewGroup = new ButtonGroup();
        viewGroup.add(linkedSelectionItem);
        viewGroup.add(unlinkedSelectionItem);
        (Preferences.linkedSelection().getValue() ? linkedSelectionItem : unlinkedSelectionItem).setSelected(true);
        for (JMenuItem i : new JMenuItem[]{selectAllItem, copyItem, searchItem, resetZoomItem, zoomInItem, zoomOutItem,
                toolBarItem, resetFilterItem, hideDetailItem, detailOnClick, linkedSelectionItem, unlinkedSelectionItem})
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
        homePageItem = pageItems[0];
        chartPageItem = pageItems[9];
        listPageItem = pageItems[4];
        gridPageItem = pageItems[3];
        graphPageItem = pageItems[10];
        timelinePageItem = pageItems[11];
        backItem = key(item(() -> showState(PageHistory.back())), KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK);
        forwardItem = key(item(() -> showState(PageHistory.forward())), KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK);
        backItem.setEnabled(false);
        forwardItem.setEnabled(false);
        pageMenu.add(backItem);
        pageMenu.add(forwardItem);
        bar.add(pageMenu);

        windowMenu = new JMenu();
        bar.add(windowMenu);
        JMenu helpMenu = new JMenu();
        helpItem = helpMenu.add(new HelpAction(this));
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
        String text = searchField.getText().trim();
        if (text.isEmpty() || AppState.getSession() == null)
            return;
        Vector rows = AppState.getSession().search(text, 0, DateFormats.parseOrder(Preferences.dateOrder().getValue()), AppState.getDocument());
        AppState.showPage(7, new ViewState(rows, 0, -1));
    }

    /** Zooms the page shown in (true) or out (false), where it zooms. */
    public void zoom(boolean increase) {
        ZoomablePage page = toggleItem();
        if (page != null)
            page.zoom(increase);
    }

    public void handleRefresh(ActionEvent e) {
        frame.refreshAction.actionPerformed(e);
    }

    /** Turns the detail-on-click choice over. */
    public void toggleDetailOnClick(ActionEvent e) {
        showDetailOnClick = !showDetailOnClick;
    }

    /** Closes the bottom panel. */
    public void hideBottomPanel(ActionEvent e) {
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
