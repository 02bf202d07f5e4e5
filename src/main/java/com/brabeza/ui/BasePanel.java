package com.brabeza.ui;

import javax.swing.JPanel;

/** A ribbon panel that can be shown in a popup window by its popup button. */
public class BasePanel extends JPanel {
    static boolean flag, alternateFlow, debugMode;

    public BasePanel popupButton;
    BasePanel owner;
    private PopupFocusListener focusListener;

    public void setPopupButton(BasePanel button) {
        popupButton = button;
        button.owner = this;
    }

    /** The panel the popup shows: the owner of this button, or this panel itself. */
    public BasePanel createPopupPanel() {
        return owner != null ? owner : this;
    }

    public void setPopupMode(boolean popup) {
    }

    public void addPopupFocusListener(PopupFocusListener listener) {
        if (focusListener != null) {
            removeFocusListener(focusListener);
        }
        focusListener = listener;
        addFocusListener(listener);
        setFocusable(true);
    }

    public PopupFocusListener getFocusListener() {
        return focusListener;
    }
}
