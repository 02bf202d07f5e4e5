package com.brabeza.ui;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The print settings kept for the next print (AppState.settings): paper and imageable area in points
 * (1/72 in), the unit the margins are shown in, the scale, copies, collate, offsets, orientation and the
 * two options (fit on one page, both sides). Read from the settings store when made, written by save().
 */
public class PrintSettings {
    private static final String PREFIX = "print.";

    private double paperWidth = 612, paperHeight = 792;
    private double imageableX = 72, imageableY = 72, imageableWidth = 468, imageableHeight = 648;
    /** The margin unit: 1 inches, 0 millimetres. */
    private int unit = 1;
    private String scaleType = "";
    /** Which scale applies: 0 the slider's percent, 1 the custom percent, 2 the custom count of pages across. */
    private int scaleMode = 0;
    private int scalePercent = 100, customScale = 100, alternateScale = 1;
    private boolean firstOptionEnabled, secondOptionEnabled, collate;
    /** 0 portrait, 1 landscape (the orientation combo's index). */
    private int orientation = 0;
    private int copies = 1, offsetX = 0, offsetY = 0;

    public PrintSettings() {
        for (Field f : fields()) {
            String text = Preferences.values().getProperty(PREFIX + f.getName());
            if (text == null)
                continue;
            try {
                Class<?> t = f.getType();
                f.set(this, t == double.class ? Double.valueOf(text) : t == int.class ? Integer.valueOf(text)
                        : t == boolean.class ? (Object) Boolean.valueOf(text) : text);
            } catch (IllegalAccessException | NumberFormatException e) {
                Log.warn(e.toString());
            }
        }
    }

    /** Keeps the settings in the settings store for the next print and the next start. */
    public void save() {
        for (Field f : fields()) {
            try {
                Preferences.put(PREFIX + f.getName(), String.valueOf(f.get(this)));
            } catch (IllegalAccessException e) {
                Log.warn(e.toString());
            }
        }
    }

    private static Field[] fields() {
        return java.util.Arrays.stream(PrintSettings.class.getDeclaredFields())
                .filter(f -> !Modifier.isStatic(f.getModifiers())).toArray(Field[]::new);
    }

    /** Points in one margin unit. */
    public double getUnitSize() {
        return unit == 1 ? 72.0 : 72.0 / 25.4;
    }

    public double getPaperWidth() { return paperWidth; }
    public void setPaperWidth(double value) { paperWidth = value; }
    public double getPaperHeight() { return paperHeight; }
    public void setPaperHeight(double value) { paperHeight = value; }
    public double getImageableX() { return imageableX; }
    public void setImageableX(double value) { imageableX = value; }
    public double getImageableY() { return imageableY; }
    public void setImageableY(double value) { imageableY = value; }
    public double getImageableWidth() { return imageableWidth; }
    public void setImageableWidth(double value) { imageableWidth = value; }
    public double getImageableHeight() { return imageableHeight; }
    public void setImageableHeight(double value) { imageableHeight = value; }
    public int getUnit() { return unit; }
    public void setUnit(int value) { unit = value; }
    public String getScaleType() { return scaleType; }
    public void setScaleType(String value) { scaleType = value; }
    public int getScaleMode() { return scaleMode; }

    public int getScalePercent() { return scalePercent; }
    public void setScalePercent(int value) {
        scalePercent = value;
        scaleMode = 0;
    }

    public int getCustomScale() { return customScale; }
    public void setCustomScale(int value) {
        customScale = value;
        scaleMode = 1;
    }

    public int getAlternateScale() { return alternateScale; }
    public void setAlternateScale(int value) {
        alternateScale = value;
        scaleMode = 2;
    }

    public boolean isFirstOptionEnabled() { return firstOptionEnabled; }
    public void setFirstOptionEnabled(boolean value) { firstOptionEnabled = value; }
    public boolean isSecondOptionEnabled() { return secondOptionEnabled; }
    public void setSecondOptionEnabled(boolean value) { secondOptionEnabled = value; }
    public int getOrientation() { return orientation; }
    public void setOrientation(int value) { orientation = value; }
    public int getCopies() { return copies; }
    public void setCopies(int value) { copies = value; }
    public boolean isCollate() { return collate; }
    public void setCollate(boolean value) { collate = value; }
    public int getOffsetX() { return offsetX; }
    public void setOffsetX(int value) { offsetX = value; }
    public int getOffsetY() { return offsetY; }
    public void setOffsetY(int value) { offsetY = value; }
}
