package com.brabeza.ui;

/** Which two tables the detail panel shows. */
public enum ViewMode {
    RESOURCE_PREDECESSOR, CRITICAL_PREDECESSOR, SUCCESSOR_PREDECESSOR
}
