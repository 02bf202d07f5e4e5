package com.brabeza.ui;

/** A filter picked by name on a filter bar (none is picked after a reset). */
class FilterSelection {
}
