package com.brabeza;

/** Order of day, month and year in a date. */
public enum DateOrder {
    DMY, MDY, YMD
}
