package com.brabeza.ui;

import java.awt.Color;

/** The ribbon border put in the UI defaults for buttons, modern look (rounded). */
public class ModernButtonBorder extends RibbonBorder {
    public ModernButtonBorder(int inset, Color top, Color left, Color bottom, Color right) {
        super(null, inset, top, left, bottom, right);
        arc = 6;
    }
}
