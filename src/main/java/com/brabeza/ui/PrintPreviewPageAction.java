package com.brabeza.ui;

import javax.swing.Icon;

/** Shows the print preview page (page 1). */
public class PrintPreviewPageAction extends PageAction {
    PrintPreviewPageAction(AppState frame, String name, Icon icon) {
        super(frame, name, icon, 1);
    }
}
