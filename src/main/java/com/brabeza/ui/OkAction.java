/*
 * A button action shown with the given label. When fired, it calls confirm on its SelectionDialog.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The record picker's OK: takes the checked records. */
public class OkAction extends AbstractAction {
    final SelectionDialog dialog;

    public OkAction(SelectionDialog dialog, String label) {
        super(label);
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.confirm();
    }
}
