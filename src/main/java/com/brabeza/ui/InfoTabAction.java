package com.brabeza.ui;

import javax.swing.Icon;

/** Shows the file information tab, which the window adds to every document. */
public class InfoTabAction extends ListTabAction {
    InfoTabAction(AppState frame, String name, Icon icon, String tabName) {
        super(frame, name, icon, tabName);
    }

    @Override
    TaskListTab getTab() {
        return AppState.fileTab;
    }
}
