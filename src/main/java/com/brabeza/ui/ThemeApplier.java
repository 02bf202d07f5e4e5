package com.brabeza.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JFrame;

/** Gives the ribbon header's parts the window's look: see-through panels on the header's gradient. */
public class ThemeApplier {
    private final JFrame frame;

    public ThemeApplier(JFrame frame) {
        this.frame = frame;
    }

    public void apply(JComponent header) {
        header.setBackground(new Color(235, 237, 240));
        for (Component c : header.getComponents()) {
            if (c instanceof JComponent && !(c instanceof javax.swing.text.JTextComponent)) {
                ((JComponent) c).setOpaque(false);
            }
        }
        frame.getRootPane().setBackground(new Color(235, 237, 240));
    }
}
