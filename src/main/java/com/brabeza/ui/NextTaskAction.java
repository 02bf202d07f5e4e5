package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Steps the detail panel to the next task. */
class NextTaskAction extends AbstractAction {
    NextTaskAction(String name) {
        super(name);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ActivityDetailPanel.reloadNextTask();
    }
}
