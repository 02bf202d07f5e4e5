/*
 * Sends both press and release to one check, so the detail panel's context menu opens on whichever
 * event the platform treats as the popup trigger.
 */
package com.brabeza.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Opens the notes popup of the detail panel. */
class TextAreaMouseAdapter extends MouseAdapter {
    @Override
    public void mousePressed(MouseEvent e) {
        mouseReleased(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            ActivityDetailPanel.onContextMenu(e);
        }
    }
}
