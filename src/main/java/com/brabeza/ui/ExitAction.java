package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** Ends the program, keeping the window's place and size for the next start. */
public class ExitAction extends AbstractAction {
    final AppState frame;

    ExitAction(AppState frame, String name, Icon icon) {
        super(name, icon);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JFrameRibbonTest.prepareExit();
        if (frame.isLoaded())
            frame.saveLocation();
        System.exit(0);
    }
}
