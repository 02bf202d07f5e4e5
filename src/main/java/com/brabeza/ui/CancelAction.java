package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The record picker's Cancel: restores the records it opened with. */
public class CancelAction extends AbstractAction {
    final SelectionDialog dialog;

    public CancelAction(SelectionDialog dialog, String label) {
        super(label);
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.cancel();
    }
}
