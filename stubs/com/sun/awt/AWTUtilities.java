// Stand-in for com.sun.awt.AWTUtilities, the JDK class removed in Java 11: the same call on Window.setOpacity.
package com.sun.awt;

import java.awt.Window;

public final class AWTUtilities {
    private AWTUtilities() {
    }

    /** Sets the window's opacity (0..1); throws as Window.setOpacity does where translucency is not supported. */
    public static void setWindowOpacity(Window window, float opacity) {
        window.setOpacity(opacity);
    }
}
