package com.brabeza.ui;

import java.awt.Color;

/** The ribbon border put in the UI defaults for buttons, classic look. */
public class ClassicButtonBorder extends RibbonBorder {
    public ClassicButtonBorder(int inset, Color top, Color left, Color bottom, Color right) {
        super(null, inset, top, left, bottom, right);
        arc = 2;
    }
}
