package com.brabeza.ui;

/** The tables of the detail panel, for their click listeners. */
enum TableKind {
    TABLE_RESOURCES, TABLE_CRITICAL_PREDECESSORS, TABLE_PREDECESSORS, TABLE_SUCCESSORS
}
