/*
 * Walks the A-tag runs of an HTML document with its tag iterator. For each run that has an href
 * attribute, it records the start offset, the end offset and the href text as a LinkAnchor. Runs
 * without an href are skipped.
 */
package com.brabeza.ui;

import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/** Lists the links of an HTML document in document order. */
public class AnchorIndexer {
    public static Vector<LinkAnchor> collect(HTMLDocument document) {
        Vector<LinkAnchor> anchors = new Vector<>();
        for (HTMLDocument.Iterator it = document.getIterator(HTML.Tag.A); it.isValid(); it.next()) {
            AttributeSet attributes = it.getAttributes();
            Object href = attributes == null ? null : attributes.getAttribute(HTML.Attribute.HREF);
            if (href != null)
                anchors.add(new LinkAnchor(it.getStartOffset(), it.getEndOffset(), href.toString()));
        }
        return anchors;
    }
}
