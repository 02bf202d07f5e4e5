/*
 * Keeps labels and actions in two parallel lists and turns them into flat, left-aligned buttons,
 * one per action, stacked in a single column. addAction and clear only mark the buttons stale.
 * preparePopup rebuilds them through refresh just when they are stale, so a gallery shown twice
 * without changes keeps its old buttons. A click on any button runs its action and then reports
 * focus lost to the focus listener, if one is set.
 */
package com.brabeza.ui;

import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/** The ribbon's popup gallery of the document's tabs (pages of the task list), one button each. */
public class RibbonGallery extends BasePanel {
    /**
     * Entry i of names labels entry i of actions; addAction and clear keep both lists the same
     * length.
     */
    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<AbstractAction> actions = new ArrayList<>();
    /**
     * Starts true, and any change to the lists sets it again, so a new gallery builds its buttons
     * on the first preparePopup.
     */
    private boolean stale = true;

    public RibbonGallery() {
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        setLayout(new GridLayout(0, 1));
    }

    public void addAction(String name, AbstractAction action) {
        names.add(name);
        actions.add(action);
        stale = true;
    }

    public void clear() {
        names.clear();
        actions.clear();
        stale = true;
    }

    /** Rebuilds the buttons from the actions added. */
    public void refresh() {
        removeAll();
        for (int i = 0; i < actions.size(); i++) {
            final AbstractAction action = actions.get(i);
            JButton button = new FlatButton();
            button.setAction(action);
            // setText comes after setAction, so the stored name replaces any text the action
            // supplies.
            button.setText(names.get(i));
            button.setHorizontalAlignment(SwingConstants.LEFT);
            button.setContentAreaFilled(false);
            button.setBorderPainted(false);
            // focusLost is given null, so the listener must not read the event.
            button.addActionListener(e -> {
                if (getFocusListener() != null) {
                    getFocusListener().focusLost(null);
                }
            });
            add(button);
        }
        JFrameRibbonTest.applyDefaultFont(this);
        stale = false;
        revalidate();
    }

    /** Makes the gallery ready to be shown. */
    public void preparePopup() {
        if (stale) {
            refresh();
        }
    }
}
