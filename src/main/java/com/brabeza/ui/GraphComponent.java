package com.brabeza.ui;

/** Another name of the page interface ProjectAware. */
public interface GraphComponent extends ProjectAware {
}
