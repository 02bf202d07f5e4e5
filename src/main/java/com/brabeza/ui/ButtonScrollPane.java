package com.brabeza.ui;

import javax.swing.Box;
import javax.swing.JScrollPane;

/** The scroll pane of the window's side buttons (one column, scrolled when the window is low). */
public class ButtonScrollPane extends JScrollPane {
    ButtonScrollPane(AppState frame, Box box) {
        super(box, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_NEVER);
        setBorder(null);
        getVerticalScrollBar().setUnitIncrement(16);
    }
}
