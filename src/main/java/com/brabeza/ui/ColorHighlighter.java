package com.brabeza.ui;

import java.awt.Color;

import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

/** A highlighter whose marks are painted in one colour (the selected link of the search page). */
public class ColorHighlighter extends DefaultHighlighter {
    private final Highlighter.HighlightPainter painter;

    public ColorHighlighter(Color color) {
        painter = new DefaultHighlighter.DefaultHighlightPainter(color);
    }

    public Highlighter.HighlightPainter getPainter() {
        return painter;
    }
}
