package com.brabeza.ui;

import javax.swing.Icon;

/** Shows the list page (page 4). */
public class SummaryAction extends PageAction {
    SummaryAction(AppState frame, String name, Icon icon) {
        super(frame, name, icon, 4);
    }
}
