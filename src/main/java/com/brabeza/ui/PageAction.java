package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** Base of the side buttons' actions: each shows one page of the window by its showPage id. */
public class PageAction extends AbstractAction {
    final int page;

    PageAction(AppState frame, String name, Icon icon, int page) {
        super(name, icon);
        this.page = page;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AppState.showPage(page, null);
    }
}
