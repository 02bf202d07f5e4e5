package com.brabeza.ui;

/** The filter fields of a FilterToolBar, in the order of its values and selection indices. */
public enum CriteriaField {
    STATUS, TYPE, DATE, LEVEL, RESOURCE
}
