package com.brabeza.ui;

import javax.swing.JComponent;

import com.brabeza.Context;

/**
 * A page of the main window (GraphComponent extends it): its page id as
 * AppState.showPage numbers it, the component shown and the context (tab) it belongs to.
 */
public interface ProjectAware {
    int getType();

    JComponent getComponent();

    Context getContext();
}
