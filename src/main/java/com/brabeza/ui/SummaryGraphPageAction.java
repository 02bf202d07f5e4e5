package com.brabeza.ui;

import javax.swing.Icon;

/** Shows the graph summary page (page 10). */
public class SummaryGraphPageAction extends PageAction {
    SummaryGraphPageAction(AppState frame, String name, Icon icon) {
        super(frame, name, icon, 10);
    }
}
