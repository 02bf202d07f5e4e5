/*
 * Switches the window to page 0 with a FilterState built from this action's tab name and the list
 * tab's current filter text, or with an empty filter when no list tab exists yet.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** Shows the list tab, which the window adds to every document. */
public class ListTabAction extends AbstractAction {
    final String tabName;

    ListTabAction(AppState frame, String name, Icon icon, String tabName) {
        super(name, icon);
        this.tabName = tabName;
    }

    TaskListTab getTab() {
        return AppState.listTab;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TaskListTab tab = getTab();
        AppState.showPage(0, new FilterState(tabName, tab == null ? "" : tab.getContext().getFilter()));
    }
}
