package com.brabeza.ui;

import javax.swing.Icon;

/** Shows the milestone timeline page (ChartHost, page 11). */
public class TimelinePageAction extends PageAction {
    TimelinePageAction(AppState frame, String name, Icon icon) {
        super(frame, name, icon, 11);
    }
}
