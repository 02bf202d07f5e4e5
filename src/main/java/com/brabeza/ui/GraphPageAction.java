package com.brabeza.ui;

import javax.swing.Icon;

/** Shows the graph page (page 10). */
public class GraphPageAction extends PageAction {
    GraphPageAction(AppState frame, String name, Icon icon) {
        super(frame, name, icon, 10);
    }
}
