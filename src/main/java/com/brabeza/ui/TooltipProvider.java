package com.brabeza.ui;

import java.awt.event.MouseEvent;

/** A chart part that gives the tooltip for a point of its host. */
public interface TooltipProvider {
    String getToolTipText(MouseEvent event);
}
