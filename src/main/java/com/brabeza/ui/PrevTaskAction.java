package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Steps the detail panel to the previous task. */
class PrevTaskAction extends AbstractAction {
    PrevTaskAction(String name) {
        super(name);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ActivityDetailPanel.reloadPreviousTask();
    }
}
