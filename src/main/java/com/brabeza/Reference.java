package com.brabeza;

/** A resource assignment of a task. */
public class Reference {
    private final TextEntry target;
    private final Number units;

    Reference(TextEntry target, Number units) {
        this.target = target;
        this.units = units;
    }

    /** The assignment's units (percent). */
    public Number getUnits() {
        return units;
    }

    /** The assigned resource. */
    public TextEntry getTarget() {
        return target;
    }
}
