/*
 * An action that calls startLoading on the AppState it was built with, but only while a file path
 * is set.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** Reads the open schedule file again. */
public class RefreshAction extends AbstractAction {
    final AppState frame;

    RefreshAction(AppState frame, String name, Icon icon) {
        super(name, icon);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The path is read statically from AppState, not from frame; with no file open, a click
        // does nothing.
        if (AppState.getFilePath() != null)
            frame.startLoading();
    }
}
