package com.brabeza.ui;

import java.awt.FlowLayout;

/** Layout of the ribbon band's placeholder before the band is built. */
class ContentLayout extends FlowLayout {
}
