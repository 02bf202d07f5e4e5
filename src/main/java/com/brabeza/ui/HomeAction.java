package com.brabeza.ui;

import javax.swing.Icon;

/** Shows the task list page (the first tab) (page 0). */
public class HomeAction extends PageAction {
    HomeAction(AppState frame, String name, Icon icon) {
        super(frame, name, icon, 0);
    }
}
