package com.brabeza.ui;

import java.util.Vector;

import com.brabeza.Record;

/** Told when the chosen records of the timeline change (EventBus). */
public interface RepaintListener {
    void setData(Vector<Record> data);
}
