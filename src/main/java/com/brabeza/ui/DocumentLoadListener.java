package com.brabeza.ui;

/** Told the deepest outline level when a document's records are loaded. */
public interface DocumentLoadListener {
    void setMaxCount(int maxCount);
}
