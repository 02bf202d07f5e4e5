package com.brabeza.ui;

import javax.swing.JToolBar;

/** A page that brings its own tool bars into the tool bar panel while it is shown. */
public interface ToolBarProvider {
    JToolBar[] getToolBars();
}
