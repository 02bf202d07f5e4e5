package com.brabeza.ui;

import javax.swing.Icon;

/** Shows the report page (page 3). */
public class ReportAction extends PageAction {
    ReportAction(AppState frame, String name, Icon icon) {
        super(frame, name, icon, 3);
    }
}
