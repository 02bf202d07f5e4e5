package com.brabeza.ui;

import java.awt.Color;

/** The ribbon border put in the UI defaults for the modern look (rounded). */
public class ModernRibbonBorder extends RibbonBorder {
    public ModernRibbonBorder(int inset, Color top, Color left, Color bottom, Color right) {
        super(null, inset, top, left, bottom, right);
        arc = 6;
    }
}
