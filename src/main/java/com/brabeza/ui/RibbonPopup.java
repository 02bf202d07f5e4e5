/*
 * Builds a one-column panel of two flat buttons of 120 by 26 pixels. The first button calls
 * zoom(true) on JFrameRibbonTest.ribbonFrame and the second calls zoom(false). After the zoom,
 * each button reports focus lost to the focus listener if one is set.
 */
package com.brabeza.ui;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/** The dropdown of the ribbon's third group: the group's two commands as a list. */
public class RibbonPopup extends BasePanel {

    public RibbonPopup() {
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        setLayout(new GridLayout(0, 1));
        // busy is final in each iteration, so each button's lambda keeps its own value.
        for (final boolean busy : new boolean[] {true, false}) {
            JButton button = new FlatButton();
            button.setContentAreaFilled(false);
            button.setBorderPainted(false);
            button.setPreferredSize(new Dimension(120, 26));
            button.addActionListener(e -> {
                JFrameRibbonTest.ribbonFrame.zoom(busy);
                if (getFocusListener() != null) {
                    getFocusListener().focusLost(null);
                }
            });
            add(button);
        }
    }
}
