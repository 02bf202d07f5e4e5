package com.brabeza.ui;

import java.awt.Color;

/** The ribbon border put in the UI defaults for the classic look. */
public class ClassicRibbonBorder extends RibbonBorder {
    public ClassicRibbonBorder(int inset, Color top, Color left, Color bottom, Color right) {
        super(null, inset, top, left, bottom, right);
    }
}
