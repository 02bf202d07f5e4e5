package com.brabeza.ui;

import javax.swing.Icon;

/** Shows the grid page (page 3). */
public class GridPageAction extends PageAction {
    GridPageAction(AppState frame, String name, Icon icon) {
        super(frame, name, icon, 3);
    }
}
