package com.brabeza;

/** A resource assignment of a task. */
public class Reference {
    private final ResourceEntry target;
    private final Number units;

    Reference(ResourceEntry target, Number units) {
        this.target = target;
        this.units = units;
    }

    /** The assignment's units (percent). */
    public Number getUnits() {
        return units;
    }

    /** The assigned resource. */
    public ResourceEntry getTarget() {
        return target;
    }
}
