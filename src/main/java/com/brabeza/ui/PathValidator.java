package com.brabeza.ui;

/** Tells whether a (lower-cased) path names a file the edition opens. */
public interface PathValidator {
    boolean accepts(String path);
}
