/*
 * A popup action that shows its name and tooltip and passes its stored path to Environment.open
 * when chosen.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** A notes popup entry: opens an attached file. */
class ActionItem extends AbstractAction {
    private final String path;

    ActionItem(String name, String path, String tip) {
        super(name);
        this.path = path;
        putValue(SHORT_DESCRIPTION, tip);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Environment.open(path);
    }
}
