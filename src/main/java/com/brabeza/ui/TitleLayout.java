package com.brabeza.ui;

import java.awt.GridBagLayout;

/** The layout of the ribbon's title bar (logo, icon, title). */
class TitleLayout extends GridBagLayout {
    TitleLayout(RibbonView view) {
    }
}
