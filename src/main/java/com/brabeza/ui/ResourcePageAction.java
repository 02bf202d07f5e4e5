package com.brabeza.ui;

import javax.swing.Icon;

/** Shows the resource page (page 2). */
public class ResourcePageAction extends PageAction {
    ResourcePageAction(AppState frame, String name, Icon icon) {
        super(frame, name, icon, 2);
    }
}
