package com.brabeza.ui;

import com.brabeza.Document;

/** A page or panel that takes the newly loaded document. */
public interface ItemSink {
    void load(Document document) throws Exception;
}
