/*
 * initialize must run before setState, because setState needs the scroll pane it creates. setState
 * ignores a null state or one without rows. If the current pane holds the very same rows object,
 * setState reapplies the query to that pane. Otherwise it builds a new ResultPane and puts it in
 * the viewport. In both cases it then asks focus for the pane.
 */
package com.brabeza.ui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.brabeza.Context;

/** Page 7: the search results. A new query gets a new ResultPane; paging and facets of the same hits reuse it. */
public class SearchResultsPanel extends JPanel implements GraphComponent, RibbonTextItem {
    private JScrollPane scrollPane;
    private ResultPane resultPane;

    public void initialize() {
        setLayout(new BorderLayout());
        scrollPane = new JScrollPane();
        add(scrollPane, BorderLayout.CENTER);
    }

    public void setState(ViewState state) {
        if (state == null || state.getRows() == null)
            return;
        // This compares identity, so an equal but distinct rows list still gets a new pane.
        if (resultPane != null && resultPane.getRows() == state.getRows()) {
            resultPane.applyQuery(state);
        } else {
            resultPane = new ResultPane(state);
            scrollPane.setViewportView(resultPane);
        }
        resultPane.requestFocusInWindow();
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public Context getContext() {
        return null;
    }
}
