package com.brabeza.ui;

/**
 * One entry of the page history: the page shown at the top with its data (a filter, a record, ...)
 * and the panel shown below it with its data, under the name shown for the page.
 */
public class PageState {
    private int id;
    private ProjectAware top;
    private final Object data;
    private final ProjectAware bottom;
    private final Object bottomData;
    private final String name;

    public PageState(ProjectAware top, Object data, String name) {
        this(top, data, null, null, name);
    }

    /** A state for the page with the given showPage id; the page itself is looked up when needed. */
    public PageState(int id, Object data, String name) {
        this(null, data, null, null, name);
        this.id = id;
    }

    public PageState(ProjectAware top, Object topData, ProjectAware bottom, Object bottomData, String name) {
        this.top = top;
        this.data = topData;
        this.bottom = bottom;
        this.bottomData = bottomData;
        this.name = name;
    }

    public ProjectAware getTop() {
        if (top == null)
            top = AppState.pageOf(id);
        return top;
    }

    public Object getData() {
        return data;
    }

    public ProjectAware getBottom() {
        return bottom;
    }

    public Object getBottomData() {
        return bottomData;
    }

    public String getName() {
        return name;
    }

    /** Sets the menus and ribbon controls for this page as it is shown. */
    public void activate() {
        AppState.disablePageComponents(getTop());
    }

    /** Called as the page is replaced; a page keeps nothing of the window while shown. */
    public void deactivate() {
        if (getTop() instanceof FilterablePage page && page.getFilterBar() != null)
            page.setFlashing(false, page.getFilterBar());
    }
}
