package com.brabeza.ui;

import javax.swing.Icon;

/** Shows the vector (ids) page (page 2). */
public class VectorAction extends PageAction {
    VectorAction(AppState frame, String name, Icon icon) {
        super(frame, name, icon, 2);
    }
}
