package com.brabeza.ui;

/** Where the record change listeners (table models, filter bars) register; nothing in the program tells them of changes yet. */
public class ListenerRegistry {
    private static final ListenerRegistry instance = new ListenerRegistry();

    public static ListenerRegistry getInstance() {
        return instance;
    }

    public void register(RecordChangeListener listener) {
    }
}
