package com.brabeza.ui;

import javax.swing.Icon;

/** Shows the chart page (page 9). */
public class ChartPageAction extends PageAction {
    ChartPageAction(AppState frame, String name, Icon icon) {
        super(frame, name, icon, 9);
    }
}
