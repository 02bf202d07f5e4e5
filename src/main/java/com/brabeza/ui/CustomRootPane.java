package com.brabeza.ui;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JRootPane;

/** The ribbon window's root pane: a thin frame line when the window draws its own decorations. */
public class CustomRootPane extends JRootPane {

    public CustomRootPane(JFrame frame) {
        if (frame.isUndecorated()) {
            setBorder(BorderFactory.createLineBorder(new Color(139, 144, 151)));
        }
    }
}
