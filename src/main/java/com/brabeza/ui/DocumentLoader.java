package com.brabeza.ui;

import com.brabeza.Document;

/** Told first of each newly loaded document, before the pages. */
public interface DocumentLoader {
    void loadFilter(Document document);
}
