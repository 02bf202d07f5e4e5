package com.brabeza.ui;

/**
 * Joins the print options to what shows their effect (AppState.ribbonHelper): after each change of the
 * settings the document is laid out again, the options panel shows the new page count and the preview,
 * if there is one, draws the pages anew.
 */
public class PrintSettingsRefresher {
    private final PrintDocument document;
    private final PrintSettingsPanel panel;
    private final PrintView view;

    public PrintSettingsRefresher(PrintDocument document, PrintSettingsPanel panel, PrintView view) {
        this.document = document;
        this.panel = panel;
        this.view = view;
    }

    public void refresh() {
        document.paginate();
        panel.refresh();
        if (view != null)
            view.refresh();
    }

    /** Refreshes what the print options shown now belong to. */
    static void update() {
        if (AppState.ribbonHelper != null)
            AppState.ribbonHelper.refresh();
    }
}
