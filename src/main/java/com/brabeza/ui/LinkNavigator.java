package com.brabeza.ui;

import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

/** Moves a marked link through the links of the search page (arrow keys), and tells which one is marked. */
public class LinkNavigator {
    private final Vector<LinkAnchor> anchors;
    private int index = 0;

    public LinkNavigator(Vector anchors) {
        this.anchors = anchors;
    }

    public Vector<LinkAnchor> getAnchors() {
        return anchors;
    }

    public int getIndex() {
        return index;
    }

    /** Marks the link with this number. */
    public void select(JEditorPane pane, int anchorIndex) {
        if (anchorIndex >= 0 && anchorIndex < anchors.size())
            index = anchorIndex;
        highlight(pane);
    }

    /** Marks the link found at this document offset (a clicked link). */
    public void selectAt(JEditorPane pane, int offset) {
        for (int i = 0; i < anchors.size(); i++)
            if (offset >= anchors.get(i).getStart() && offset < anchors.get(i).getEnd())
                index = i;
        highlight(pane);
    }

    public void next(JEditorPane pane) {
        if (!anchors.isEmpty())
            select(pane, (index + 1) % anchors.size());
    }

    public void previous(JEditorPane pane) {
        if (!anchors.isEmpty())
            select(pane, (index + anchors.size() - 1) % anchors.size());
    }

    /** Paints the mark on the current link and scrolls it into view. */
    public void highlight(JEditorPane pane) {
        Highlighter highlighter = pane.getHighlighter();
        if (highlighter == null)
            return;
        highlighter.removeAllHighlights();
        if (anchors.isEmpty())
            return;
        LinkAnchor anchor = anchors.get(index);
        Highlighter.HighlightPainter painter = highlighter instanceof ColorHighlighter
                ? ((ColorHighlighter) highlighter).getPainter() : DefaultHighlighter.DefaultPainter;
        try {
            highlighter.addHighlight(anchor.getStart(), anchor.getEnd(), painter);
            Rectangle2D r = pane.modelToView2D(anchor.getStart());
            if (r != null)
                pane.scrollRectToVisible(r.getBounds());
        } catch (BadLocationException e) {
            Log.warn(e.toString());
        }
    }
}
