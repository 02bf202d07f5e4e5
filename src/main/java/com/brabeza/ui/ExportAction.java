package com.brabeza.ui;

import javax.swing.Icon;

/** Shows the print preview page (page 1). */
public class ExportAction extends PageAction {
    ExportAction(AppState frame, String name, Icon icon) {
        super(frame, name, icon, 1);
    }
}
