package com.brabeza;

import org.mpxj.ConstraintType;

/** Constraint of a task; one constant per classic MPXJ {@link ConstraintType}, in its order. */
public enum TaskConstraint {
    compl, adxClosed, cxlled, rvwe, middle, adxApproved, inProgress, going;

    static TaskConstraint of(ConstraintType type) {
        if (type == null)
            return null;
        if (type == ConstraintType.START_ON)
            type = ConstraintType.MUST_START_ON;
        else if (type == ConstraintType.FINISH_ON)
            type = ConstraintType.MUST_FINISH_ON;
        return type.ordinal() < 8 ? values()[type.ordinal()] : null;
    }
}
