package com.brabeza.ui;

/** The owner of the ribbon's page commands: resets its view before a page is shown and marks the active page. */
interface RibbonCommandOwner {
    void restoreDefaultView();

    void prepareSummaryView();

    void setActivePage(int page);
}
