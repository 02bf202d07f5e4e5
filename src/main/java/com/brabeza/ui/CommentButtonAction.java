package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** Asks the comment of the progress update; the button then shows that one is set. */
class CommentButtonAction extends AbstractAction {
    CommentButtonAction(ProgressUpdatePanel panel, String name) {
        super(name);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String text = JOptionPane.showInputDialog(AppState.instance, getValue(NAME), ProgressUpdateComment.getText());
        if (text != null) {
            ProgressUpdateComment.setText(text);
            ProgressUpdatePanel.setCommentButtonText(text.length() > 0);
        }
    }
}
