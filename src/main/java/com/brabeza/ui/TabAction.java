package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import com.brabeza.Context;

/** Shows the tab of one context of the document, with the context's filter. */
public class TabAction extends AbstractAction {
    final Context context;

    TabAction(AppState frame, String name, Icon icon, Context context) {
        super(name, icon);
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AppState.showPage(0, new FilterState(context.getName(), context.getFilter()));
    }
}
