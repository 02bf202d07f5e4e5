package com.brabeza.ui;

import javax.swing.Icon;

/** Shows the list page (page 4). */
public class ListPageAction extends PageAction {
    ListPageAction(AppState frame, String name, Icon icon) {
        super(frame, name, icon, 4);
    }
}
