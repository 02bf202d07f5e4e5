package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** Ends the program, keeping the window's place and size for the next start. */
public class ExitAction extends AbstractAction {
    ExitAction(AppState frame, String name, Icon icon) {
        super(name, icon);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AppLifecycle.finish();
    }
}
