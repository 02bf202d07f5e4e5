package com.brabeza.ui;

/** Told when the timeline's orientation or its show-today option changes (EventBus). */
public interface SettingsListener {
    void setOrientation(Orientation orientation);

    void setShowToday(boolean show);
}
