package com.brabeza;

/** A resource assignment of a task. */
public class Reference {
    private final TextEntry target;

    Reference(TextEntry target) {
        this.target = target;
    }

    /** The assigned resource. */
    public TextEntry getTarget() {
        return target;
    }
}
