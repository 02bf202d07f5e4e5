package com.brabeza.ui;

import com.brabeza.DateOrder;

/** Switch map of the options dialog over a document's date order: 1 year first, 2 day first, 0 month first. */
public class FormatMap {
    static final int[] ordinals = new int[DateOrder.values().length];

    static {
        ordinals[DateOrder.YMD.ordinal()] = 1;
        ordinals[DateOrder.DMY.ordinal()] = 2;
    }
}
