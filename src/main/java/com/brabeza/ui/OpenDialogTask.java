package com.brabeza.ui;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/** Shows the program's open file chooser on the event thread (scheduled on AppState.scheduler). */
class OpenDialogTask extends TimerTask {
    final AppState owner;

    OpenDialogTask(AppState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater(() -> new OpenFileDialog(owner).showDialog());
    }
}
