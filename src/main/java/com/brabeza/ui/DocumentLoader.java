package com.brabeza.ui;

import com.brabeza.Document;

/** Told first of each newly loaded document, before the pages (also called DocumentHandler). */
public interface DocumentLoader {
    void loadFilter(Document document);
}
