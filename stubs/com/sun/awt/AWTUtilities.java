// Stand-in for com.sun.awt.AWTUtilities, the JDK class removed in Java 11: the same calls on Window.setOpacity/setShape.
package com.sun.awt;

import java.awt.Shape;
import java.awt.Window;

public final class AWTUtilities {
    private AWTUtilities() {
    }

    /** Sets the window's opacity (0..1); throws as Window.setOpacity does where translucency is not supported. */
    public static void setWindowOpacity(Window window, float opacity) {
        window.setOpacity(opacity);
    }

    /** Sets the window's shape (null = rectangular). */
    public static void setWindowShape(Window window, Shape shape) {
        window.setShape(shape);
    }
}
