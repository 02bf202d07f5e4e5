package com.brabeza.ui;

/** The resource page (page 2) as a view: active when it is the main page, inactive when it shows under another page. */
public interface ResourcePageView {
    void setActive(boolean active);
}
