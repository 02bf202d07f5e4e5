package com.brabeza.ui;

import javax.swing.SwingUtilities;

import com.brabeza.Document;

/** Shows the title of each newly loaded document in the window's status line. */
public class StatusHandler implements ItemSink {
    @Override
    public void load(Document document) {
        String title = document.getTitle();
        SwingUtilities.invokeLater(() -> {
            if (AppState.infoLabel != null)
                AppState.infoLabel.setText(title);
        });
    }
}
