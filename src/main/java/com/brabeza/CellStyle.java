package com.brabeza;

import java.awt.Color;
import org.mpxj.mpp.FontStyle;

/** Text style of table cells. An empty font name stands for the program's own font. */
public class CellStyle {
    private final String fontName;
    private final int fontSize;
    private final boolean bold, italic, underline;
    private final Color color;

    CellStyle(String fontName, int fontSize, boolean bold, boolean italic, boolean underline, Color color) {
        this.fontName = fontName == null ? "" : fontName;
        this.fontSize = fontSize;
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.color = color == null ? Color.BLACK : color;
    }

    /** The style of a font style read by MPXJ; null if there is none. */
    static CellStyle of(FontStyle style) {
        if (style == null || style.getFontBase() == null)
            return null;
        return new CellStyle(style.getFontBase().getName(), style.getFontBase().getSize(), style.getBold(),
                style.getItalic(), style.getUnderline(), style.getColor());
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public String getFontName() {
        return fontName;
    }

    public int getFontSize() {
        return fontSize;
    }

    public Color getColor() {
        return color;
    }
}
