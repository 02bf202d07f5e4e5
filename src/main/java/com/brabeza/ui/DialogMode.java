package com.brabeza.ui;

/** What DateInputDialog asks for. */
public enum DialogMode {
    DATE, DECIMAL
}
