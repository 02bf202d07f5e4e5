package com.brabeza.ui;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

/**
 * Window-wide keys, whatever has the focus in the main window: Escape closes the bottom panel,
 * F5 reads the open file again, Alt+Left/Right go back and forward in the page history.
 */
public class GlobalKeyDispatcher implements KeyEventDispatcher {
    final AppState frame;
    final KeyboardFocusManager focusManager;

    GlobalKeyDispatcher(AppState frame, KeyboardFocusManager focusManager) {
        this.frame = frame;
        this.focusManager = focusManager;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        if (e.getID() != KeyEvent.KEY_PRESSED || focusManager.getActiveWindow() != frame || AppState.getDocument() == null)
            return false;
        MenuBuilder menus = AppState.getMenus();
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE && AppState.isBottomShown()) {
            AppState.hideBottomPanel();
        } else if (e.getKeyCode() == KeyEvent.VK_F5 && e.getModifiersEx() == 0) {
            frame.refreshAction.actionPerformed(null);
        } else if (e.isAltDown() && e.getKeyCode() == KeyEvent.VK_LEFT && menus.backItem.isEnabled()) {
            menus.backItem.doClick(0);
        } else if (e.isAltDown() && e.getKeyCode() == KeyEvent.VK_RIGHT && menus.forwardItem.isEnabled()) {
            menus.forwardItem.doClick(0);
        } else {
            return false;
        }
        e.consume();
        return true;
    }
}
