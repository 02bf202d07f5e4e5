package com.brabeza.ui;

/** Marks the package-visible PairKey constructor. */
final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
