package com.brabeza.ui;

/** Element type of AppConfig's item lists. */
public class ConfigItem {
}
